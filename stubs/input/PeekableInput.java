// Stand-in for Media3's androidx.media3.extractor.ExtractorInput (peekFully).
package input;

public interface PeekableInput {
    void peek(byte[] p0, int p1, int p2, boolean p3);
}
