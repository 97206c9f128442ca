// Stand-in for Media3's androidx.media3.common.Player.Listener.
package media;

public interface StreamProfile {
    void onPlaybackSettingsChanged(PlaybackSettings p0);

    void onAudioSettingsChanged(AudioSettings p0);

    void onCueBundle(androidx.media3.common.text.CueGroup p0);

    void onTrackStateChanged(TrackState p0);

    void onCueList(java.util.List p0);
}
