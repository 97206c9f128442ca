// Stand-in for Media3's androidx.media3.extractor.ts.Ac3Reader / Ac4Reader.
package ts;

public class AdtsReader {
    public AdtsReader(int p0, String p1, int p2, String p3) {
    }
}
