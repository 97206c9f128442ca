// Stand-in for Media3's androidx.media3.extractor.ts.LatmReader.
package ts;

public class PesReader {
    public PesReader(int p0, String p1) {
    }
}
