// Stand-in for Media3's androidx.media3.extractor.ts.MpeghReader.
package ts;

public class NullReader {
}
