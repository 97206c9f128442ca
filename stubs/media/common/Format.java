// Stand-in for Media3's androidx.media3.common.Format.
package media.common;

public class Format {
    public String codecs;
    public String sampleMimeType;

    /**
     * Copies only sampleMimeType, so codecs stays null.
     */
    public Format(FormatBuilder p0) {
        this.sampleMimeType = p0.sampleMimeType;
    }
}
