// Stand-in for Media3's androidx.media3.extractor.ts.PesReader.
package ts;

public class ReaderFactory implements PayloadReader {
    public ReaderFactory(Object p0) {
    }
}
