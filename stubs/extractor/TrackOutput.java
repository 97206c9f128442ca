// Stand-in for Media3's androidx.media3.extractor.TrackOutput.
package extractor;

public interface TrackOutput {
    void format(androidx.media3.common.Format p0);

    /**
     * Media3's order is data, then length.
     */
    void sampleData(int p0, androidx.media3.common.util.ParsableByteArray p1);

    void sampleMetadata(long p0, int p1, int p2, int p3, Object p4);
}
