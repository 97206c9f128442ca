// Stand-in for Media3's androidx.media3.extractor.ts.H262Reader.
package ts;

public class TsReader {
    public TsReader(SectionList p0, String p1) {
    }
}
