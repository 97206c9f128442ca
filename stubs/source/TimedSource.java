// Stand-in for Media3's androidx.media3.extractor.SeekMap.
package source;

public interface TimedSource {
    long getDurationUs();
}
