// Stand-in for Media3's androidx.media3.exoplayer.PlaylistTimeline.
package l0;

public class g1_2 extends d0.r0_2 {
    public d0.r0_2[] h;
}
