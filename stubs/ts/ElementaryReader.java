// Stand-in for Media3's androidx.media3.extractor.ts.AdtsReader.
package ts;

public class ElementaryReader {
    public ElementaryReader(int p0, String p1, String p2, boolean p3) {
    }
}
