// Stand-in for Media3's androidx.media3.extractor.ExtractorOutput.
package extractor;

public interface ExtractorOutput {
    TrackOutput track(int p0, int p1);
}
