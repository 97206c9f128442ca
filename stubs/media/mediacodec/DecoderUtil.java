// Stand-in for Media3's androidx.media3.exoplayer.mediacodec.MediaCodecUtil.
package media.mediacodec;

public class DecoderUtil {
    /**
     * Gives null, where Media3 returns a list, empty if none match.
     */
    public static java.util.List getDecoderInfos(String p0, boolean p1, boolean p2) throws androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException {
        return null;
    }

    public static String getAlternativeCodecMimeType(media.common.Format p0) {
        return null;
    }
}
