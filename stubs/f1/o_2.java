// Stand-in for Media3's androidx.media3.extractor.ExtractorInput.
package f1;

public interface o_2 {
    long getPosition();

    long getLength();

    void A(byte[] p0, int p1, int p2);
}
