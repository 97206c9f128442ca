// Stand-in for Media3's androidx.media3.extractor.ts.SectionReader.
package m2;

public class b0_2 {
    public b0_2(a0_2 p0) {
    }
}
