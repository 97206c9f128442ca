// Stand-in for Media3's androidx.media3.common.Format.
package format;

public class TrackFormat {
    public TrackFormat(FormatBuilder p0) {
    }
}
