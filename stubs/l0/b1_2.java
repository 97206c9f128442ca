// Stand-in for Media3's androidx.media3.exoplayer.PlaybackInfo.
package l0;

public class b1_2 {
    public androidx.media3.common.Timeline a;

    public b1_2 b;

    public long d;

    public long s;

    public boolean b() {
        return false;
    }
}
