// Stand-in for Media3's androidx.media3.extractor.DefaultExtractorInput.
package extractor;

public class ExtractorInput {
    public long position;

    public int peekPosition;

    /**
     * Ignores its arguments; Media3 keeps the starting position and length.
     */
    public ExtractorInput(Object p0, long p1, long p2) {
    }
}
