// Stand-in for Media3's ExoPlayerImpl.MediaSourceHolderSnapshot.
package l0;

public class a0_2 {
    public androidx.media3.common.Timeline b;
}
