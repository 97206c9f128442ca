// Stand-in for Media3's androidx.media3.common.Format.Builder.
package media.common;

public class FormatBuilder {
    public String sampleMimeType;
}
