// Stand-in for Media3's androidx.media3.extractor.ts.H265Reader.
package ts;

public class StreamReader {
    public StreamReader(SectionList p0) {
    }
}
