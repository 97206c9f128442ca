// Stand-in for Media3's androidx.media3.extractor.ts.DtsReader.
package ts;

public class SectionFilter {
    public SectionFilter(int p0, int p1, String p2) {
    }
}
