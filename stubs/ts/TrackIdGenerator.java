// Stand-in for Media3's androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator.
package ts;

public class TrackIdGenerator {
    public int trackId;

    /**
     * Empty here, so trackId never changes, unlike Media3, which advances it.
     */
    public void generateNewId() {
    }

    public void checkInitialized() {
    }
}
