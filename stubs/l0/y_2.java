// Stand-in for Media3's androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener.
package l0;

public class y_2 implements n0.m_2 {
    public b0_2 a;
}
