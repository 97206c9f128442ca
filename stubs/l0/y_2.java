// Stand-in for Media3's androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener.
package l0;

public class y_2 implements androidx.media3.exoplayer.video.VideoRendererEventListener {
    public b0_2 a;
}
