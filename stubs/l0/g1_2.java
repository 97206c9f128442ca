// Stand-in for Media3's androidx.media3.exoplayer.PlaylistTimeline.
package l0;

public abstract class g1_2 extends androidx.media3.common.Timeline {
    public androidx.media3.common.Timeline[] h;
}
