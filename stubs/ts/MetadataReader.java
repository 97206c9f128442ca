// Stand-in for Media3's androidx.media3.extractor.ts.SectionReader.
package ts;

public class MetadataReader implements PayloadReader {
    public MetadataReader(SectionReader p0) {
    }
}
