// Stand-in for Media3's androidx.media3.extractor.SeekMap.Unseekable.
package source;

public class UnknownDurationSource implements TimedSource {
    public UnknownDurationSource(long p0) {
    }

    public long getDurationUs() {
        return 0;
    }
}
