// Stand-in for Media3's androidx.media3.common.PlaybackParameters.
package media;

public class PlaybackSettings {
}
