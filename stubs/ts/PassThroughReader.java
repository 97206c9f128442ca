// Stand-in for Media3's androidx.media3.extractor.ts.Id3Reader / DvbSubtitleReader.
package ts;

public class PassThroughReader {
    public PassThroughReader() {
    }

    public PassThroughReader(java.util.List p0) {
    }
}
