// Stand-in for Media3's androidx.media3.exoplayer.ExoPlayerImplInternal.PlaybackInfoUpdate.
package l0;

public class g0_2 {
    public int a;

    public boolean c;

    public int d;

    public Object e;
}
