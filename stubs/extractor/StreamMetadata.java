// Stand-in for Media3's androidx.media3.extractor.FlacStreamMetadata.
package extractor;

public class StreamMetadata {
    public int sampleRate;

    public long totalSamples;
}
