// Stand-in for Media3's playback-info update (its state's playback parameters).
package player;

public class PlaybackUpdate {
    public PlaybackUpdate state;

    public androidx.media3.common.PlaybackParameters playbackParameters;
}
