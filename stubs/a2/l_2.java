// Stand-in for Media3's androidx.media3.extractor.ts.TsExtractor.PmtReader.
package a2;

public class l_2 implements m2.a0_2 {
    public l_2(m2.d0_2 p0, int p1) {
    }

    public void a(g0.t_2 p0) {
    }

    public void c(androidx.media3.common.util.TimestampAdjuster p0, androidx.media3.extractor.ExtractorOutput p1, androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator p2) {
    }
}
