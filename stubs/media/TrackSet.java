// Stand-in for Media3's androidx.media3.common.TrackGroup.
package media;

public class TrackSet {
    public int length;
}
