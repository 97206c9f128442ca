// Stand-in for Media3's androidx.media3.exoplayer.PlaybackInfo.
package l0;

public class b1_2 {
    public d0.r0_2 a;

    public b1_2 b;

    public long d;

    public long s;

    public boolean b() {
        return false;
    }
}
