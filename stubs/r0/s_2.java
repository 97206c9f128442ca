// Stand-in for Media3's HLS media source (androidx.media3.exoplayer.hls.HlsMediaSource).
package r0;

public class s_2 {
    public n0.e0_2 j;
}
