// Stand-in for Media3's androidx.media3.common.Timeline.Period.
package d0;

public class p0_2 {
    public long e;
}
