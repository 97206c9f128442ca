// Stand-in for Media3's androidx.media3.common.Tracks.
package media;

public class TrackState {
}
