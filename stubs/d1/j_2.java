// Stand-in for Media3's androidx.media3.decoder.CryptoInfo pattern helper.
package d1;

public class j_2 {
    public static android.media.MediaCodec.CryptoInfo.Pattern e() {
        return null;
    }
}
