// Stand-in for Media3's androidx.media3.extractor.metadata.MetadataInputBuffer.
package media.metadata;

public class FontData {
    public java.nio.ByteBuffer buffer;
}
