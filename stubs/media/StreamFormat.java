// Stand-in for Media3's androidx.media3.common.Format.
package media;

public class StreamFormat {
    public String sampleMimeType;
}
