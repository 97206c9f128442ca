// Stand-in for Media3's androidx.media3.extractor.ExtractorOutput.
package f1;

public interface p {
}
