// Stand-in for Media3's MediaCodecUtil.DecoderQueryException.
package media.mediacodec;

public class DecoderQueryException extends Exception {
}
