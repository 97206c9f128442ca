// Stand-in for Media3's androidx.media3.extractor.ts.H263Reader.
package ts;

public class LegacyVideoReader {
    public LegacyVideoReader(SectionList p0) {
    }
}
