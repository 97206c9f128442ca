// Stand-in for Media3's ExoPlayerImpl.MediaSourceHolderSnapshot.
package l0;

public class a0_2 {
    public d0.r0_2 b;
}
