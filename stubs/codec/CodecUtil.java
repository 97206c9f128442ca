// Stand-in for Media3's androidx.media3.exoplayer.mediacodec.MediaCodecUtil.
package codec;

public class CodecUtil {
    /**
     * Always null here, whereas Media3 gives an alternative type for some formats.
     */
    public static String alternativeMimeType(androidx.media3.common.Format p0) {
        return null;
    }
}
