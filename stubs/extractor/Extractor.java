// Stand-in for Media3's androidx.media3.extractor.Extractor.
package extractor;

/**
 * Lacks Media3's read, seek and release.
 */
public interface Extractor {
    boolean sniff(ExtractorInput p0) throws java.io.IOException;

    java.util.List getSniffFailureDetails();

    void init(androidx.media3.extractor.ExtractorOutput p0);
}
