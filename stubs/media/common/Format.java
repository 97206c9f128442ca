// Stand-in for Media3's androidx.media3.common.Format.
package media.common;

public class Format {
    public String codecs;

    public Format(FormatBuilder p0) {
    }
}
