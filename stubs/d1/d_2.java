// Stand-in for Media3's androidx.media3.exoplayer.video.MediaCodecVideoRenderer.
package d1;

public class d_2 {
    public d_2 g;

    public void a(androidx.media3.common.VideoSize p0) {
    }
}
