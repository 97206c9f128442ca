/*
 * Analytics listener that passes the player's load, video format and decoder events on to the
 * StreamPlayer it was built with; its other callbacks are left empty. The load callbacks act only
 * while the player is active and the event's window belongs to the player's current source, as
 * judged by isCurrentPeriod, and then hand the event to the player's loadTracker. Each handled
 * callback catches its own failures. Virtual machine errors other than OutOfMemoryError are
 * rethrown, and anything else is reported as a NativeError with code app.callback and a message
 * naming the callback and the exception class, unless the player is inactive or already errored.
 */
package app.playback;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import app.media.TrackHolder;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

/* Encaminha eventos de carga, formato e decodificador do player ao StreamPlayer. */
public final class PlayerEventListener implements AnalyticsListener {
    /**
     * The shared target of every callback: its active, errored and currentSource fields gate the
     * events, and its loadTracker and broker receive them.
     */
    public final StreamPlayer player;

    public PlayerEventListener(StreamPlayer player) {
        this.player = player;
    }

    /**
     * Matches the event's window to the current source by comparing the window's media id with the
     * request number as a string. For example, request number 7 matches media id "7".
     */
    public final boolean isCurrentPeriod(AnalyticsListener.EventTime eventTime) {
        Timeline timeline = eventTime.timeline;
        // An empty timeline counts as current, so load events that arrive before any window exists
        // are still forwarded.
        if (timeline.isEmpty()) {
            return true;
        }
        Timeline.Window window = timeline.getWindow(eventTime.windowIndex, new Timeline.Window());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
        String uid = window.mediaItem.mediaId;
        LoadRequest load = this.player.currentSource;
        // With no current source the comparison is against the string "null", and a null media id
        // never matches.
        return kotlin.jvm.internal.Intrinsics.areEqual(uid, String.valueOf(load != null ? Integer.valueOf(load.requestNumber) : null));
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {}

    @Override
    public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception e) {}

    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {}

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decoderName, "decoderName");
        StreamPlayer player = this.player;
        // Decides whether a software decoder was chosen although a hardware-accelerated one exists
        // for the same MIME type, and adds the player to the broker's tertiary set or removes it
        // from that set accordingly.
        try {
            // The MIME type comes from the player's current video format. With no format it stays
            // null and the decoder scan below is skipped.
            Format format = player.player.getVideoFormat();
            String mime;
            if (format != null) {
                mime = format.sampleMimeType;
            } else {
                mime = null;
            }
            TrackHolder broker = player.broker;
            boolean softwareFallback = false;
            // The labeled block lets the decoder scan exit early with softwareFallback still
            // false.
            search: {
                // Decodificador por software em uso embora exista um acelerado por hardware para o mesmo MIME.
                if ((kotlin.text.StringsKt.startsWith(decoderName, "c2.android.", false) || kotlin.text.StringsKt.startsWith(decoderName, "OMX.google.", false)) && mime != null) {
                    try {
                        // The query looks up decoders for the MIME type with both boolean options
                        // off. A DecoderQueryException is swallowed and leaves the flag false, as
                        // does an empty list.
                        List decoders = MediaCodecUtil.getDecoderInfos(mime, false, false);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(decoders, "getDecoderInfos(...)");
                        if (!decoders.isEmpty()) {
                            Iterator it = decoders.iterator();
                            MediaCodecInfo info;
                            do {
                                if (!it.hasNext()) {
                                    break search;
                                }
                                info = (MediaCodecInfo) it.next();
                            } while (!info.hardwareAccelerated || info.softwareOnly);
                            softwareFallback = true;
                        }
                    } catch (MediaCodecUtil.DecoderQueryException ignored) {}
                }
            }
            // Because tertiary is a set, adding a player that is already present or removing one
            // that is absent leaves it unchanged, so repeated decoder initializations keep at most
            // one entry for this player.
            Collection tertiary = (LinkedHashSet) broker.tertiary;
            if (softwareFallback) {
                tertiary.add(player);
            } else {
                tertiary.remove(player);
            }
        } catch (Throwable throwable) {
            // Virtual machine errors other than OutOfMemoryError propagate; everything else is
            // reported below while the player is active and not yet errored.
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    // For example, a NullPointerException here yields the message "decoder:
                    // NullPointerException", capped at 200 characters, while the code is capped at
                    // 48.
                    String msg = "decoder: " + throwable.getClass().getSimpleName();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "message");
                    player.reportError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app." + "callback", 48), kotlin.text.StringsKt.take(msg, 200)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int index, long positionMs, long bitrateEstimate) {}

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {}

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {}

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {}

    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {}

    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {}

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {}

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        StreamPlayer player = this.player;
        try {
            // A cancelled load of the current period is reported to the tracker as a failure. No
            // cause is passed and the cancellation is not distinguished.
            if (player.active && this.isCurrentPeriod(eventTime)) {
                LoadEventTracker tracker = player.loadTracker;
                tracker.reportFailure(loadEventInfo, mediaLoadData);
                return;
            }
        } catch (Throwable throwable) {
            // Handled the same way as in the decoder callback, with loadCanceled as the message
            // prefix.
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "loadCanceled: " + throwable.getClass().getSimpleName();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "message");
                    player.reportError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app." + "callback", 48), kotlin.text.StringsKt.take(msg, 200)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        try {
            // A null format throws here, outside the inner handler, so it reaches the caller
            // through sneakyThrow instead of being reported.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(format, "format");
            int height = format.height;
            StreamPlayer player = this.player;
            try {
                // videoHeight is updated before the comparison so that the next format change is
                // compared against this height. For example, 720 followed by 1080 with no selected
                // quality emits levelswitch with height 1080.
                if (player.active && height > 0) {
                    int oldHeight = player.videoHeight;
                    player.videoHeight = height;
                    // The first positive height is only recorded. levelswitch fires only when a
                    // previous positive height differs and selectedQuality is null. A height of 0
                    // or below changes nothing.
                    if (oldHeight > 0 && oldHeight != height && player.selectedQuality == null) {
                        JSONObject payload = new JSONObject().put("height", height);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(payload, "put(...)");
                        player.emitEvent("levelswitch", payload);
                        return;
                    }
                }
            } catch (Throwable throwable) {
                // Handled the same way as in the decoder callback, with videoFormat as the message
                // prefix.
                if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                    throw throwable;
                }
                if (player.active && !player.errored) {
                    try {
                        String msg = "videoFormat: " + throwable.getClass().getSimpleName();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "message");
                        player.reportError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app." + "callback", 48), kotlin.text.StringsKt.take(msg, 200)));
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {}

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Read before the try, so a failure here is not caught by this handler.
        long endMs = mediaLoadData.mediaEndTimeMs;
        StreamPlayer player = this.player;
        try {
            if (player.active && this.isCurrentPeriod(eventTime)) {
                // Only type-1 loads with both times set count. Either time equal to
                // -9223372036854775807 skips this step. For example, mediaEndTimeMs = 12000 and mediaStartTimeMs = 8000 stores
                // 4000.
                if (mediaLoadData.dataType == 1 && endMs != -9223372036854775807L) {
                    long start = mediaLoadData.mediaStartTimeMs;
                    if (start != -9223372036854775807L) {
                        // The segment duration is stored for any current-period load that passes
                        // these checks, live or not; only live sources go on to trackSegment.
                        player.liveSkip.segmentDurationMs.set(endMs - start);
                        LoadRequest load = player.currentSource;
                        if (load != null && load.live) {
                            // Track types 1 and 3 are left out of segment tracking; for any other
                            // track type, endMs is passed to trackSegment.
                            int trackType = mediaLoadData.trackType;
                            if (trackType != 1 && trackType != 3) {
                                StreamPlayer.trackSegment(player, endMs);
                            }
                        }
                    }
                }
                // Completion is reported for every current-period load, whether or not the
                // duration step above ran.
                player.loadTracker.reportCompletion(loadEventInfo, mediaLoadData);
                return;
            }
        } catch (Throwable throwable) {
            // Handled the same way as in the decoder callback, with loadCompleted as the message
            // prefix.
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "loadCompleted: " + throwable.getClass().getSimpleName();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "message");
                    player.reportError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app." + "callback", 48), kotlin.text.StringsKt.take(msg, 200)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {}

    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
        StreamPlayer player = this.player;
        try {
            if (player.active && this.isCurrentPeriod(eventTime)) {
                // retryCount is not passed on, so the tracker sees only the event info and the
                // load data.
                player.loadTracker.reportStart(loadEventInfo, mediaLoadData);
                return;
            }
        } catch (Throwable throwable) {
            // Handled the same way as in the decoder callback, with loadStarted as the message
            // prefix.
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "loadStarted: " + throwable.getClass().getSimpleName();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "message");
                    player.reportError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app." + "callback", 48), kotlin.text.StringsKt.take(msg, 200)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // A null error throws before the try, so it is not reported through this callback's
        // handler.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        StreamPlayer player = this.player;
        try {
            if (player.active && this.isCurrentPeriod(eventTime)) {
                // The stream type is recomputed from the failing load's data type before the error
                // goes to the tracker.
                player.streamType = StreamPlayer.streamTypeFor(player, mediaLoadData.dataType);
                LoadEventTracker tracker = player.loadTracker;
                // Primeiro código de resposta HTTP na cadeia de causas.
                Throwable cause = error;
                // The first HttpDataSource.InvalidResponseCodeException found walking the causes supplies the code. If there is none,
                // the result is null.
                Integer responseCode;
                while (true) {
                    if (cause == null) {
                        responseCode = null;
                        break;
                    }
                    if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                        responseCode = ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
                        break;
                    }
                    cause = cause.getCause();
                }
                // Timeout de socket ou erro de fonte de dados com código 2002 em qualquer nível.
                Throwable timeoutCause = error;
                boolean timedOut;
                while (true) {
                    if (timeoutCause == null) {
                        timedOut = false;
                        break;
                    }
                    // Both walks start at the error itself, so a direct SocketTimeoutException
                    // counts. For example, an IOException wrapping a SocketTimeoutException gives
                    // timedOut true.
                    if (timeoutCause instanceof SocketTimeoutException
                            || timeoutCause instanceof DataSourceException && ((DataSourceException) timeoutCause).reason == 2002) {
                        timedOut = true;
                        break;
                    }
                    timeoutCause = timeoutCause.getCause();
                }
                // responseCode and timedOut come from separate walks, so one cause chain can yield
                // both a code and a timeout.
                tracker.reportLoadError(loadEventInfo, mediaLoadData, error, responseCode, timedOut, wasCanceled);
                return;
            }
        } catch (Throwable throwable) {
            // Handled the same way as in the decoder callback, with loadError as the message
            // prefix.
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "loadError: " + throwable.getClass().getSimpleName();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "message");
                    player.reportError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app." + "callback", 48), kotlin.text.StringsKt.take(msg, 200)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object obj, long renderTimeMs) {}

    /* Relança exceções verificadas sem declará-las. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged
        // without a throws clause.
        throw (T) thrown;
    }
}
