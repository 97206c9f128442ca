// Stand-in for Media3's androidx.media3.extractor.text.SubtitleParser.
package c2;

public interface n_2 {
    /**
     * Abstract here, unlike Media3's default method.
     */
    androidx.media3.extractor.text.Subtitle d(byte[] p0, int p1, int p2);

    void e(byte[] p0, int p1, int p2, androidx.media3.extractor.text.SubtitleParser.OutputOptions p3, androidx.media3.common.util.Consumer p4);

    int f();

    void reset();
}
