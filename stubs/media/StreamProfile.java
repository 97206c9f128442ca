// Stand-in for Media3's androidx.media3.common.Player.Listener.
package media;

/**
 * Unlike Player.Listener, no empty default methods.
 */
public interface StreamProfile {
    void onPlaybackParametersChanged(androidx.media3.common.PlaybackParameters p0);

    void onAudioAttributesChanged(androidx.media3.common.AudioAttributes p0);

    void onCueBundle(androidx.media3.common.text.CueGroup p0);

    void onTracksChanged(androidx.media3.common.Tracks p0);

    void onCueList(java.util.List p0);
}
