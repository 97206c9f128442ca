// Stand-in for Media3's androidx.media3.extractor.DefaultExtractorsFactory.
package extractor;

public class ExtractorRegistry {
    public static int[] DEFAULT_ORDER;

    /**
     * Adds no extractors, unlike Media3.
     */
    public void addExtractors(int p0, java.util.List p1) {
    }
}
