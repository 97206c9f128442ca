// Stand-in for Media3's MediaCodecPerformancePointCoverageProvider.
package media.mediacodec;

public class PerformancePoints {
    public static void init() {
    }

    public static android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint getCurrent() {
        return null;
    }
}
