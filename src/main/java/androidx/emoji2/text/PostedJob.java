package androidx.emoji2.text;

import androidx.media3.common.C;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import app.bridge.NetworkStateMonitor;
import app.engine2.EngineBridge;
import app.network.ProbeStatus;
import app.playback.StreamPlayer;
import app.update2.DeferredAction;
import net.telrodex.engine.DispatchTask;
import net.telrodex.engine.XaiEngineSecurity;
import net.telrodex.go.MainActivity;

/**
 * One Runnable for several posted jobs; kind picks the job. 9: a player's video enabled again;
 * 20: the pin re-check; 24: the update-required screen; 25: the end of the splash's fade-out;
 * 26: a throttled network state published; 27: the web UI's load timeout.
 */
public final class PostedJob implements Runnable {
    public final int kind;
    public final Object target;

    public PostedJob(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9: {
                // Posted by StreamPlayer.onPlaybackReady after it disabled video: enabling it again
                // makes the player pick a decoder anew, now that one has been freed.
                StreamPlayer player = (StreamPlayer) this.target;
                if (player.active && !player.videoSuspended) {
                    DefaultTrackSelector.Parameters.Builder params = player.trackSelector.buildUponParameters();
                    params.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false);
                    player.trackSelector.setParameters(params);
                }
                return;
            }
            case 20: {
                // Every 5 minutes: the fingerprint and the native pin check again, with nothing to
                // start afterwards (TaskDispatcher kind 25 posts the next one).
                XaiEngineSecurity security = (XaiEngineSecurity) this.target;
                security.executor.execute(new DispatchTask(security, null, 3, 1));
                return;
            }
            case 24: {
                // The page needs a newer shell than this one.
                MainActivity activity = (MainActivity) this.target;
                activity.releaseWebContent();
                activity.showScreen(ProbeStatus.UPDATE_REQUIRED);
                return;
            }
            case 25:
                ((DeferredAction) this.target).invoke();
                return;
            case 26:
                ((NetworkStateMonitor) this.target).publishState();
                return;
            case 27: {
                // The web UI did not show within the timeout; the first paint cancels this.
                EngineBridge bridge = (EngineBridge) this.target;
                if (!bridge.released) {
                    bridge.hostActivity.fallbackToNoServers();
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
