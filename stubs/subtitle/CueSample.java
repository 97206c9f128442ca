// Stand-in for Media3's SubtitleExtractor sample.
package subtitle;

public class CueSample {
    public CueSample(long p0, byte[] p1) {
    }
}
