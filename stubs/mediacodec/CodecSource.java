// Stand-in for Media3's MediaCodecUtil.MediaCodecListCompat.
package mediacodec;

public interface CodecSource {
    android.media.MediaCodecInfo getCodecInfo(int p0);

    int getCodecCount();

    boolean isFeatureRequired(String p0, android.media.MediaCodecInfo.CodecCapabilities p1);

    boolean isFeatureSupported(String p0, String p1, android.media.MediaCodecInfo.CodecCapabilities p2);

    boolean isAvailable();
}
