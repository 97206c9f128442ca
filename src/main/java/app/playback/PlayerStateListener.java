/*
 * Turns Media3 player callbacks into named events on a StreamPlayer, reading and updating the
 * flags it shares with that player (active, metadataLoaded, playlistMode, seekSent, waitingSent,
 * durationSec, aspectRatio, eventLog). Each handled callback except onPlayerError returns early
 * once the player is inactive. Each one rethrows VirtualMachineErrors other than OutOfMemoryError
 * and reports any other throwable as one "other" NativeError naming the callback, unless the
 * player is inactive or already errored. A non-empty timeline, a video size, a track change or the
 * first ready state can each send loaded metadata, and seeking, seeked, waiting, play, pause,
 * ended and cue events follow later changes. Callbacks with empty bodies send nothing.
 */
package app.playback;

import android.os.Handler;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

/** Escucha los eventos del reproductor y los reenvía como eventos propios. */
public final class PlayerStateListener implements Player.Listener {
    /**
     * The player whose flags, handler and event methods every callback below reads and writes;
     * fixed at construction.
     */
    public final StreamPlayer player;

    public PlayerStateListener(StreamPlayer streamPlayer) { this.player = streamPlayer; }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timeline, "timeline");
        StreamPlayer streamPlayer = player;
        try {
            // An empty timeline is ignored entirely, so neither segment collection, metadata nor
            // duration events happen before content exists.
            if (!streamPlayer.active || timeline.isEmpty()) return;
            LoadRequest request = streamPlayer.currentSource;
            // For a live source the segment URLs are collected on every non-empty timeline change,
            // ahead of the metadata check, so the first change collects them too.
            if (request != null && request.live) StreamPlayer.collectSegmentUrls(streamPlayer);
            // The first non-empty timeline only sends loaded metadata; this branch neither
            // compares nor stores the duration itself.
            if (!streamPlayer.metadataLoaded) {
                StreamPlayer.sendLoadedMetadata(streamPlayer);
                return;
            }
            Double durationSeconds = streamPlayer.currentDurationSeconds();
            Double previousDurationSeconds = streamPlayer.durationSec;
            // Returns when both durations are null or both are equal; for example 120.0 after
            // 120.0 sends nothing, while 120.0 after null, or null after 120.0, is stored and sent
            // as durationchange.
            if (durationSeconds == null ? previousDurationSeconds == null : previousDurationSeconds != null && durationSeconds.doubleValue() == previousDurationSeconds.doubleValue()) return;
            streamPlayer.durationSec = durationSeconds;
            // A null value goes out as JSON null. The "live" field carries isLive().
            Object obj = durationSeconds != null ? durationSeconds : JSONObject.NULL;
            boolean live = streamPlayer.isLive();
            JSONObject payload = new JSONObject().put("dur", obj).put("live", live);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(payload, "put(...)");
            streamPlayer.sendEvent("durationchange", payload);
        } catch (Throwable error) {
            // Non-memory VirtualMachineErrors propagate; OutOfMemoryError and every other
            // throwable are reported instead of escaping the listener.
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            // An inactive or already errored player gets no further error event from this
            // callback.
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                // The code is app.callback (well within the 48-character cut) and the detail joins
                // a callback tag with the exception's simple class name, cut to 200 characters; a
                // failure while reporting is swallowed.
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("timeline: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        int height = videoSize.height;
        int width = videoSize.width;
        StreamPlayer streamPlayer = player;
        try {
            if (!streamPlayer.active) return;
            // A zero dimension would give a ratio of 0 or infinity, so such sizes are skipped and
            // the previous aspect ratio stays.
            if (width == 0 || height == 0) return;
            // Example: width 1920, height 1080 and pixelWidthHeightRatio of 1.0 give about 1.778.
            streamPlayer.aspectRatio = (double) width * videoSize.pixelWidthHeightRatio / height;
            // Layout is refreshed before any event, so the surface takes the new ratio even when
            // the size arrives before metadata.
            streamPlayer.updateLayout();
            // As with the timeline, a size seen before metadata only triggers loaded metadata;
            // resize is sent only after metadata was loaded.
            if (!streamPlayer.metadataLoaded) {
                StreamPlayer.sendLoadedMetadata(streamPlayer);
                return;
            }
            JSONObject payload = new JSONObject().put("w", width).put("h", height);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(payload, "put(...)");
            streamPlayer.sendEvent("resize", payload);
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("size: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata value) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean value) {}

    @Override
    public final void onRepeatModeChanged(int value) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    public final void onAudioAttributesChanged(AudioAttributes value) {}

    @Override
    public final void onAvailableCommandsChanged(Player.Commands value) {}

    @Override
    public final void onTracksChanged(Tracks tracks) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tracks, "t");
        StreamPlayer streamPlayer = player;
        try {
            if (!streamPlayer.active) return;
            // Empty track lists are ignored; otherwise loaded metadata is sent on every track
            // change, ahead of the tracks payload.
            if (tracks.isEmpty()) return;
            StreamPlayer.sendLoadedMetadata(streamPlayer);
            // The tracks JSON is built by trackIds from the new tracks together with the currently
            // selected quality.
            streamPlayer.sendEvent("tracks", streamPlayer.trackIds.getTracksJson(tracks, streamPlayer.selectedQuality));
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("tracks: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public final void onCues(List list) {}

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        StreamPlayer streamPlayer = player;
        try {
            if (!streamPlayer.active) return;
            // The screen is kept on exactly while the player reports playing.
            streamPlayer.surface.setKeepScreenOn(isPlaying);
            streamPlayer.playingListener.invoke(isPlaying);
            PlayerTask timeUpdateTask = streamPlayer.timeUpdateTask;
            Handler handler = streamPlayer.handler;
            // The periodic time-update task is removed first so this callback does not leave a
            // second copy queued; playing restarts it at once, while stopping sends one last time
            // update instead.
            handler.removeCallbacks(timeUpdateTask);
            if (isPlaying) {
                // Clearing waitingSent lets the next buffering spell send waiting again.
                streamPlayer.waitingSent = false;
                StreamPlayer.emitSimpleEvent(streamPlayer, "playing");
                handler.post(timeUpdateTask);
            } else {
                StreamPlayer.sendTimeUpdate(streamPlayer);
            }
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("playing: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onIsLoadingChanged(boolean loading) {}

    @Override
    public final void onRenderedFirstFrame() {
        StreamPlayer streamPlayer = player;
        try {
            if (!streamPlayer.active) return;
            StreamPlayer.emitSimpleEvent(streamPlayer, "firstframe");
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("firstframe: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        StreamPlayer streamPlayer = player;
        try {
            if (!streamPlayer.active) return;
            // State 2 sends "waiting" only in playlist mode while getPlayWhenReady() is true. It sends it
            // once until waitingSent is cleared.
            if (state == 2) {
                if (!streamPlayer.playlistMode) return;
                if (!streamPlayer.player.getPlayWhenReady()) return;
                if (streamPlayer.waitingSent) return;
                streamPlayer.waitingSent = true;
                StreamPlayer.emitSimpleEvent(streamPlayer, "waiting");
                return;
            }
            // In Media3, state 2 is buffering, 3 is ready and 4 is ended; ready falls through
            // below, and any other state, such as idle, sends nothing.
            if (state != 3) {
                if (state != 4) return;
                // In state 4 a progressive stream first tries a retry. Error 2000 is sent only
                // when no retry was scheduled.
                if (streamPlayer.isProgressive()) {
                    // A true result from scheduleRetry(false, null) means a retry took over, so
                    // neither ended nor an error is sent.
                    if (streamPlayer.scheduleRetry(false, null)) return;
                    streamPlayer.sendError(PlayerUtils.errorFor(2000, "ERROR_CODE_IO_UNSPECIFIED", null, LoadKind.SEGMENT, "fin del stream en vivo"));
                    return;
                }
                // Non-progressive streams end normally, with a last time update followed by ended.
                StreamPlayer.sendTimeUpdate(streamPlayer);
                StreamPlayer.emitSimpleEvent(streamPlayer, "ended");
                return;
            }
            // The first ready state switches playlist mode on and sends loaded metadata and
            // canplay once; until then, waiting and discontinuity handling stay off.
            if (!streamPlayer.playlistMode) {
                streamPlayer.playlistMode = true;
                StreamPlayer.sendLoadedMetadata(streamPlayer);
                StreamPlayer.emitSimpleEvent(streamPlayer, "canplay");
            }
            // A seek flagged in onPositionDiscontinuity completes here: seeked carries the synced
            // position in seconds, followed by a time update.
            if (streamPlayer.seekSent) {
                streamPlayer.seekSent = false;
                JSONObject payload = new JSONObject().put("t", StreamPlayer.toSeconds(streamPlayer.getSyncedPosition()));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(payload, "put(...)");
                streamPlayer.sendEvent("seeked", payload);
                StreamPlayer.sendTimeUpdate(streamPlayer);
            }
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("state: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        StreamPlayer streamPlayer = player;
        try {
            if (!streamPlayer.active) return;
            // Reason 1 (a user request in Media3) sends no event; a change for any other reason
            // sends play or pause.
            if (reason != 1) {
                StreamPlayer.emitSimpleEvent(streamPlayer, playWhenReady ? "play" : "pause");
            }
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("pwr: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        StreamPlayer streamPlayer = player;
        try {
            if (!streamPlayer.active) return;
            // Ignored outside playlist mode, for reason 1, and while the timeline's isEmpty() is true.
            if (!streamPlayer.playlistMode) return;
            if (reason == 1) return;
            if (streamPlayer.player.getCurrentTimeline().isEmpty()) return;
            // For reason 5 on a progressive stream, the clock rebases as after a live retry and a
            // reload recovery is sent instead of "seeking".
            if (reason == 5 && streamPlayer.isProgressive()) {
                SyncClock syncClock = streamPlayer.syncClock;
                // stale takes the clock's current reported value, and seekSent is not set here, so
                // this path does not arm a seeked event.
                syncClock.stale = syncClock.reported;
                streamPlayer.sendRecovery("reload");
                return;
            }
            // In Media3, reason 2 is a seek adjustment, which adds nothing while a seek is already
            // pending; otherwise seekSent is set and seeking carries the synced position, which
            // the next ready state answers with seeked.
            if (reason == 2 && streamPlayer.seekSent) return;
            streamPlayer.seekSent = true;
            JSONObject payload = new JSONObject().put("t", StreamPlayer.toSeconds(streamPlayer.getSyncedPosition()));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(payload, "put(...)");
            streamPlayer.sendEvent("seeking", payload);
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("discontinuity: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        StreamPlayer streamPlayer = player;
        try {
            // No active check comes before this call; every error goes straight to
            // handlePlaybackError.
            StreamPlayer.handlePlaybackError(streamPlayer, error);
        } catch (Throwable error2) {
            if (error2 instanceof VirtualMachineError && !(error2 instanceof OutOfMemoryError)) throw (VirtualMachineError) error2;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error2.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("error: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public final void onMetadata(Metadata metadata) {}

    @Override
    public final void onVolumeChanged(float factor) {}

    @Override
    public final void onCues(CueGroup cueGroup) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cueGroup, "cueGroup");
        List<Cue> cues = cueGroup.cues;
        StreamPlayer streamPlayer = player;
        try {
            if (!streamPlayer.active) return;
            CueOverlayView subtitleView = streamPlayer.subtitleView;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cues, "cues");
            int count = cues.size();
            // Solo los cues con imagen se dibujan en la vista nativa.
            ArrayList bitmaps = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Cue cue = cues.get(i);
                if (cue.bitmap != null) bitmaps.add(cue);
            }
            subtitleView.setCues(bitmaps);
            JSONArray array = new JSONArray();
            for (int i = 0; i < count; i++) {
                Cue cue = cues.get(i);
                if (cue.text == null) continue;
                // Each text cue is converted by cueToJson, with its text passed as a string.
                array.put(StreamPlayer.cueToJson(streamPlayer, cue, String.valueOf(cue.text)));
            }
            String json = array.toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            // The serialized list is compared with the last one sent, so an unchanged set of cues,
            // such as two empty lists in a row, sends no event; otherwise eventLog takes the new
            // array.
            if (kotlin.jvm.internal.Intrinsics.areEqual(json, streamPlayer.eventLog.toString())) return;
            streamPlayer.eventLog = array;
            JSONObject payload = new JSONObject().put("list", array);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(payload, "put(...)");
            streamPlayer.sendEvent("cues", payload);
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!streamPlayer.active || streamPlayer.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                streamPlayer.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take("cues: " + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }
}
