// Stand-in for Media3's androidx.media3.extractor.text.SubtitleExtractor.
package subtitle;

public class CueSampleWriter {
    public java.util.List samples;

    public long seekTimeUs;

    public void writeSample(CueSample p0) {
    }
}
