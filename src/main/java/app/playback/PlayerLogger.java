/*
 * Writes a one-line debug log for selected AnalyticsListener callbacks. Each line is prefixed by
 * log with the player id, playback position and buffered duration. Load callbacks are labelled by
 * describeLoad with data type and track type. URLs pass through LogFormatter.shortenUrl and
 * exception messages through LogFormatter.sanitize before they reach the log. Several callbacks
 * are overridden with empty bodies and so produce no output. The message text is in Spanish.
 */
package app.playback;

import android.util.Log;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;
import java.net.SocketTimeoutException;

/** Logs player events with redacted URLs and compact timings. */
public final class PlayerLogger implements AnalyticsListener {
    /**
     * Printed after "p" at the start of every line by log, e.g. p2.
     */
    public final int playerId;

    public PlayerLogger(int playerId) {
        this.playerId = playerId;
    }

    /**
     * Logs the error code name and the sanitized message. When the error has a cause, its simple
     * class name and sanitized message are appended after "causa". A null or empty message shows
     * as "-".
     */
    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
        String cause = "";
        Throwable thrown = error.getCause();
        if (thrown != null) {
            String name = thrown.getClass().getSimpleName();
            String message = LogFormatter.sanitize(thrown.getMessage());
            cause = " causa " + name + ": " + message;
        }
        String message = LogFormatter.sanitize(error.getMessage());
        log(eventTime, "error " + error.getErrorCodeName() + ": " + message + cause);
    }

    /**
     * Logs a format change. The label falls back from sampleMimeType to containerMimeType to "-", and a missing format logs
     * only the track type.
     */
    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        int type = mediaLoadData.trackType;
        Format format = mediaLoadData.trackFormat;
        if (format == null) {
            log(eventTime, "formato " + LogFormatter.trackTypeName(type) + " -");
            return;
        }
        String trackName = LogFormatter.trackTypeName(type);
        String label = format.sampleMimeType;
        if (label == null) label = format.containerMimeType;
        if (label == null) label = "-";
        // Unset numeric fields print as Format stores them, e.g. -1 for an unknown width or
        // bitrate.
        log(eventTime,
                "formato " + trackName
                + " " + label
                + " " + format.width + "x" + format.height
                + " " + format.frameRate + "fps "
                + format.bitrate + "bps "
                + format.channelCount + "ch "
                + format.sampleRate + "Hz");
    }

    /**
     * Logs bytes loaded and load time, plus the media time span when both of its ends are known.
     */
    @Override
    public void onLoadCompleted(
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadInfo,
            MediaLoadData mediaLoadData) {
        String compactSummary = describeLoad(mediaLoadData);
        long bytes = loadInfo.bytesLoaded;
        long elapsedMs = loadInfo.loadDurationMs;
        long segmentStart = mediaLoadData.mediaStartTimeMs;
        long segmentEnd = mediaLoadData.mediaEndTimeMs;
        // C.TIME_UNSET is negative, so an unset start or end drops the span. A start of 4_000 and
        // an end of 10_000 give " tramo 4.0s-10.0s".
        String range = segmentStart >= 0 && segmentEnd >= 0
                ? " tramo " + LogFormatter.formatSeconds(segmentStart) + "-" + LogFormatter.formatSeconds(segmentEnd)
                : "";
        log(eventTime, "cargado " + compactSummary
                + " " + bytes + " B en " + elapsedMs
                + " ms" + range);
    }

    /**
     * Logs the audio sink exception's class and its sanitized message.
     */
    @Override
    public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception ex) {
        String message = LogFormatter.sanitize(ex.getMessage());
        log(eventTime, "error del audio " + ex.getClass().getSimpleName() + ": " + message);
    }

    /**
     * Empty bodies, here and in the other no-op overrides below, mean those events leave no log
     * line.
     */
    @Override
    public void onEvents(
            Player player,
            AnalyticsListener.Events events) {
    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
        // Values 1 to 4 are Player.STATE_IDLE, STATE_BUFFERING, STATE_READY and STATE_ENDED. Any
        // other value prints as STATE_ followed by the number, e.g. STATE_7.
        String label = state != 1
                ? (state != 2
                        ? (state != 3
                                ? (state != 4
                                        ? "STATE_".concat(String.valueOf(state))
                                        : "ENDED")
                                : "READY")
                        : "BUFFERING")
                : "IDLE";
        log(eventTime, "estado " + label);
    }

    @Override
    public void onPositionDiscontinuity(
            AnalyticsListener.EventTime eventTime,
            Player.PositionInfo oldPositionInfo,
            Player.PositionInfo newPositionInfo,
            int reason) {
        // Positions are in milliseconds, and reason is the raw Player discontinuity reason number.
        log(eventTime, "salto de posición "
                + oldPositionInfo.positionMs
                + " → " + newPositionInfo.positionMs
                + " ms motivo=" + reason);
    }

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    /**
     * Builds one line with the load label, HTTP status, timeout flag and canceled flag, followed
     * by the exception's class and message.
     */
    @Override
    public void onLoadError(
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadInfo,
            MediaLoadData mediaLoadData,
            IOException ex,
            boolean canceled) {
        String compactSummary = describeLoad(mediaLoadData);
        // Find the HTTP status code anywhere in the cause chain.
        Throwable err = ex;
        Object code = null;
        // Walks the cause chain from ex. The first HttpDataSource.InvalidResponseCodeException found supplies the code; if there is
        // none, "-" is logged.
        while (true) {
            if (err == null) {
                code = null;
                break;
            }
            if (err instanceof HttpDataSource.InvalidResponseCodeException) {
                code = ((HttpDataSource.InvalidResponseCodeException) err).responseCode;
                break;
            }
            err = err.getCause();
        }
        // Example: an InvalidResponseCodeException with code 403, found two causes deep, logs
        // http=403.
        String code2 = code != null ? String.valueOf(code) : "-";
        Throwable err2 = ex;
        boolean timeout = false;
        // Any SocketTimeoutException in the chain, or a DataSourceException whose reason is 2002, marks the load as
        // timed out.
        while (true) {
            if (err2 == null) {
                break;
            } else if (err2 instanceof SocketTimeoutException
                    || (err2 instanceof DataSourceException
                    && ((DataSourceException) err2).reason == 2002)) {
                timeout = true;
                break;
            } else {
                err2 = err2.getCause();
            }
        }
        // The class name and message come from ex itself, not from the cause that supplied the
        // code or the timeout.
        String name = ex.getClass().getSimpleName();
        String message = LogFormatter.sanitize(ex.getMessage());
        log(eventTime, "error de carga " + compactSummary
                + " http=" + code2
                + " timeout=" + timeout
                + " cancelada=" + canceled + " " + name + ": " + message);
    }

    /**
     * Logs the load label and a shortened URL, and appends the retry count when errorCount is
     * above zero.
     */
    @Override
    public void onLoadStarted(
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadInfo,
            MediaLoadData mediaLoadData,
            int errorCount) {
        String compactSummary = describeLoad(mediaLoadData);
        // shortenUrl drops userinfo, directories, file names, query and fragment. It keeps the
        // scheme, the host and at most the file extension.
        String shortenedUrl = LogFormatter.shortenUrl(loadInfo.uri.toString());
        String message = "carga " + compactSummary + " " + shortenedUrl;
        // Example: errorCount 2 appends " reintento=2"; a first attempt adds nothing.
        String retryText = errorCount > 0 ? " reintento=" + errorCount : "";
        message += retryText;
        log(eventTime, message);
    }

    @Override
    public void onLoadCanceled(
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadInfo,
            MediaLoadData mediaLoadData) {
    }

    /**
     * Logs the decoder name and its initialization time in milliseconds.
     */
    @Override
    public void onAudioDecoderInitialized(
            AnalyticsListener.EventTime eventTime,
            String decoderName,
            long initializationDurationMs) {
        log(eventTime,
                "decodificador de audio "
                        + decoderName + " ("
                        + initializationDurationMs
                        + " ms)");
    }

    @Override
    public void onVideoInputFormatChanged(
            AnalyticsListener.EventTime eventTime,
            Format format,
            DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrameCount, long elapsedMs) {
        // Reports droppedFrameCount frames over elapsedMs milliseconds.
        log(eventTime, "cuadros perdidos "
                + droppedFrameCount
                + " en " + elapsedMs
                + " ms");
    }

    @Override
    public void onVideoFrameProcessingOffset(
            AnalyticsListener.EventTime eventTime,
            long elapsedMs,
            int count) {
    }

    @Override
    public void onAudioUnderrun(
            AnalyticsListener.EventTime eventTime,
            int bufferSize,
            long bufferMs,
            long sinceLastDataMs) {
        // bufferSize is not logged, only the buffer length in ms and the time since the last data.
        log(eventTime, "corte del audio búfer=" + bufferMs
                + " ms sin datos hace " + sinceLastDataMs
                + " ms");
    }

    @Override
    public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
        log(eventTime, isLoading ? "carga activa" : "carga detenida");
    }

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
        // reason is logged as the raw Player number.
        log(eventTime, "playWhenReady=" + playWhenReady + " motivo=" + reason);
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
    }

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object obj, long renderTimeMs) {
        // The render target object and renderTimeMs are not logged.
        log(eventTime, "primer cuadro");
    }

    @Override
    public void onVideoDecoderInitialized(
            AnalyticsListener.EventTime eventTime,
            String decoderName,
            long initializationDurationMs) {
        // Same format as the audio decoder line, with "video" in place of "audio".
        log(eventTime,
                "decodificador de video "
                        + decoderName + " ("
                        + initializationDurationMs
                        + " ms)");
    }

    /**
     * Writes under tag XGO_EXO, e.g. "p2 pos=12.3s buf=15.0s estado READY". currentPlaybackPositionMs and totalBufferedDurationMs are
     * formatted as milliseconds, and negative values print as "?".
     */
    public void log(AnalyticsListener.EventTime eventTime, String message) {
        // formatSeconds divides milliseconds by 1000 and keeps one decimal, so 12_345 prints
        // 12.3s.
        String position = LogFormatter.formatSeconds(eventTime.currentPlaybackPositionMs);
        String buffered = LogFormatter.formatSeconds(eventTime.totalBufferedDurationMs);
        String context = "pos=" + position + " buf=" + buffered;
        // Log.d writes at debug level.
        Log.d("XGO_EXO", "p" + playerId + " " + context + " " + message);
    }

    /**
     * Describes a load by data type and track type
     * @param mediaLoadData load details
     * @return a compact load type label
     */
    public static String describeLoad(MediaLoadData mediaLoadData) {
        String type;
        // Values 1 to 7 are the Media3 C.DATA_TYPE_ constants from MEDIA to
        // MEDIA_PROGRESSIVE_LIVE. Any other value, such as a custom type, becomes type_ plus the
        // number.
        switch (mediaLoadData.dataType) {
            case 1:
                type = "media";
                break;
            case 2:
                type = "media_init";
                break;
            case 3:
                type = "drm";
                break;
            case 4:
                type = "manifest";
                break;
            case 5:
                type = "time_sync";
                break;
            case 6:
                type = "ad";
                break;
            case 7:
                type = "media_progressive_live";
                break;
            default:
                type = "type_".concat(String.valueOf(mediaLoadData.dataType));
        }
        // Example: data type 1 with a video track gives "media/video", and data type 4 with
        // TRACK_TYPE_NONE gives "manifest/none".
        return type + "/" + LogFormatter.trackTypeName(mediaLoadData.trackType);
    }
}
