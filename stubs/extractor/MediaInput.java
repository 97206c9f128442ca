// Stand-in for Media3's androidx.media3.extractor.ExtractorInput.
package extractor;

/**
 * Declares no IOException, unlike Media3.
 */
public interface MediaInput {
    void readFully(byte[] p0, int p1, int p2);

    boolean readFullyOrEnd(byte[] p0, int p1, int p2, boolean p3);
}
