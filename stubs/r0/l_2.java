// Stand-in for Media3's HLS playlist load request (androidx.media3.exoplayer.hls.playlist).
package r0;

public class l_2 {
    public android.net.Uri t;
}
