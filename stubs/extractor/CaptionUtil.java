// Stand-in for Media3's androidx.media3.extractor.CeaUtil.
package extractor;

public class CaptionUtil {
    /**
     * Outputs no caption samples, unlike Media3.
     */
    public static void consumeSei(long p0, androidx.media3.common.util.ParsableByteArray p1, TrackOutput[] p2) {
    }

    public static void consumeCcData(long p0, androidx.media3.common.util.ParsableByteArray p1, TrackOutput[] p2) {
    }
}
