// Stand-in for Media3's androidx.media3.common.Format.Builder.
package format;

public class FormatBuilder {
    public String mimeType;

    public String language;

    public int channel;

    public java.util.List initData;
}
