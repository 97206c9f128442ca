// Stand-in for Media3's androidx.media3.common.MimeTypes.
package format;

public class MimeTypeUtil {
    public static String normalize(String p0) {
        return null;
    }
}
