/*
 * Runs one of two self-reposting loops on the StreamPlayer's handler, chosen by taskId. Task 0
 * samples playback once a second and lets the recovery policy keep going, reopen from the live
 * edge, or fail with a live_stalled error. Any other id sends time updates every 250 ms while the
 * player is ready, set to play and not suppressed. A loop ends by not posting itself again, and
 * failures are reported as one NativeError tagged stall or tick.
 */
package app.playback;

import android.os.SystemClock;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

/** Tarea periódica del reproductor: vigila los atascos del vivo (0) o envía el tiempo mientras reproduce (otro valor). */
public final class PlayerTask implements Runnable {

    @Override
    public final void run() {
        StreamPlayer self = player;
        try {
            if (!self.active) return;
            ExoPlayer engine = self.player;
            switch (taskId) {
                case 0: {
                    // A released or errored player ends the loop without rescheduling, as does an
                    // inactive one above.
                    if (self.released || self.errored) break;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    LoadRequest source = self.currentSource;
                    boolean playWhenReady = engine.getPlayWhenReady();
                    boolean playlistMode = self.playlistMode;
                    boolean buffering = engine.getPlaybackState() == 2;
                    long bufferedMs = engine.getTotalBufferedDuration();
                    boolean loading = engine.isLoading();
                    // The sample captures the clock, the live flag, play intent, playlist mode,
                    // buffering state, buffered milliseconds, loading flag and stall count for the
                    // policy to judge.
                    PlaybackSample sample = new PlaybackSample(
                            elapsedRealtime,
                            source != null && source.live,
                            playWhenReady,
                            playlistMode,
                            buffering,
                            bufferedMs,
                            loading,
                            self.stallCount);
                    RecoveryAction action = self.recoveryPolicy.decide(sample);
                    // Ordinal 0 only reschedules, 1 reopens and then reschedules, and 2 sends
                    // live_stalled and stops the loop; any other ordinal throws, which the catch
                    // below reports.
                    int ordinal = action.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) throw new kotlin.NoWhenBranchMatchedException();
                            self.sendError(new NativeError("other", null, "segment", "app.live_stalled", "vivo trabado con datos en el búfer"));
                            return;
                        }
                        // Reabre el vivo desde el borde.
                        Log.w("XGO_PLAYER", "vivo trabado " + bufferedMs + " ms cargados, " + self.stallCount + " segmentos detrás: se reabre desde el borde");
                        // The order is engine.stop(), then the seek, then the reload recovery.
                        engine.stop();
                        self.performSeek(true);
                        self.sendRecovery("reload");
                    }
                    // Both outcomes that keep the loop going check again one second later.
                    self.handler.postDelayed(this, 1000L);
                    return;
                }
                default: {
                    engine.getClass();
                    // Time updates stop without a repost as soon as the player is not ready (state
                    // 3), not set to play, or suppressed; onIsPlayingChanged posts the task again
                    // when playing resumes.
                    if (engine.getPlaybackState() != 3) break;
                    if (!engine.getPlayWhenReady()) break;
                    if (engine.getPlaybackSuppressionReason() != 0) break;
                    StreamPlayer.sendTimeUpdate(self);
                    self.handler.postDelayed(this, 250L);
                    return;
                }
            }
        } catch (Throwable error) {
            if (error instanceof VirtualMachineError && !(error instanceof OutOfMemoryError)) throw (VirtualMachineError) error;
            if (!self.active || self.errored) return;
            try {
                String simpleName = error.getClass().getSimpleName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleName, "message");
                // The tag in the detail tells which loop failed.
                String prefix = taskId == 0 ? "stall: " : "tick: ";
                self.sendError(new NativeError("other", null, "open", kotlin.text.StringsKt.take("app.".concat("callback"), 48), kotlin.text.StringsKt.take(prefix + simpleName, 200)));
            } catch (Throwable ignored) {}
        }
    }

    /**
     * 0 selects the stall loop; every other value selects the time-update loop.
     */
    public final int taskId;
    public final StreamPlayer player;

    public PlayerTask(StreamPlayer player, int taskId) {
        super();
        this.taskId = taskId;
        this.player = player;
    }
}
