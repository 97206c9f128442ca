// Stand-in for two Media3 pieces merged under one name: the TS SectionPayloadReader (initialize, writeSampleData) and H264Reader (its constructor).
package ts;

public class SectionReader {
    public SectionReader() {
    }

    public SectionReader(SectionList p0, boolean p1, boolean p2) {
    }

    public void initialize(util.TimestampAdjuster p0, extractor.ExtractorOutput p1, TrackIdGenerator p2) {
    }

    public void writeSampleData(androidx.media3.common.util.ParsableByteArray p0) {
    }
}
