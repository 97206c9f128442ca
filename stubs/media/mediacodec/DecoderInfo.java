// Stand-in for Media3's androidx.media3.exoplayer.mediacodec.MediaCodecInfo.
package media.mediacodec;

public class DecoderInfo {
    public android.media.MediaCodecInfo.CodecCapabilities codecInfo;
}
