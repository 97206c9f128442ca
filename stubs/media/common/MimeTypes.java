// Stand-in for Media3's androidx.media3.common.MimeTypes.
package media.common;

public class MimeTypes {
    public static String normalizeMimeType(String p0) {
        return null;
    }
}
