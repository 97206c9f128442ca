// Stand-in for Media3's androidx.media3.extractor.ts.SectionPayloadReader.
package m2;

public interface a0_2 {
    void a(g0.t_2 p0);

    void c(androidx.media3.common.util.TimestampAdjuster p0, f1.p p1, f0_2 p2);
}
