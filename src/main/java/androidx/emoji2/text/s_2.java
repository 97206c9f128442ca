package androidx.emoji2.text;

import androidx.media3.common.C;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import app.playback.StreamPlayer;

/**
 * One Runnable for several posted jobs; kind picks the job. 9: a player's video enabled again.
 */
public final class s_2 implements Runnable {
    public final int kind;
    public final Object target;

    public s_2(int kind, Object target) {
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
                    DefaultTrackSelector.Parameters.Builder params = player.qualityController.buildUponParameters();
                    params.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false);
                    player.qualityController.setParameters(params);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
