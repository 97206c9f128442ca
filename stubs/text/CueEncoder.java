// Stand-in for Media3's androidx.media3.extractor.text.CueEncoder.
package text;

public class CueEncoder {
    public static byte[] encode(java.util.List p0, long p1) {
        return null;
    }
}
