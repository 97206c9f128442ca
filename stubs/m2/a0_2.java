// Stand-in for Media3's androidx.media3.extractor.ts.SectionPayloadReader.
package m2;

public interface a0_2 {
    void a(g0.t_2 p0);

    void c(androidx.media3.common.util.TimestampAdjuster p0, androidx.media3.extractor.ExtractorOutput p1, androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator p2);
}
