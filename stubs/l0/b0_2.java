// Stand-in for Media3's androidx.media3.exoplayer.ExoPlayerImpl (its internal fields).
package l0;

public class b0_2 {
    public androidx.media3.common.VideoSize a0;

    public b0_2 m;

    public m0.l_2 r;

    public int C;

    public int D;

    public boolean E;

    public b1_2 c0;

    public int d0_3;

    public long e0;

    public java.util.List p;

    public androidx.media3.common.Timeline.Period o;

    public void e(int p0, Object p1) {
    }

    public void H(b1_2 p0, int p1, boolean p2, int p3, long p4, int p5) {
    }
}
