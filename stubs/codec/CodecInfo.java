// Stand-in for Media3's androidx.media3.exoplayer.mediacodec.MediaCodecInfo.
package codec;

public class CodecInfo {
    public String mimeType;

    /**
     * Always false here, unlike Media3's format capability check.
     */
    public boolean supportsFormat(androidx.media3.common.Format p0, boolean p1) {
        return false;
    }

    public boolean supportsSeamlessSwitch(androidx.media3.common.Format p0) {
        return false;
    }
}
