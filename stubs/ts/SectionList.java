// Stand-in for Media3's androidx.media3.extractor.ts.SeiReader / UserDataReader.
package ts;

public class SectionList {
    public extractor.TrackOutput[] outputs;

    public SectionList(int p0, java.util.List p1) {
    }
}
