// Stand-in for Media3's androidx.media3.common.Timeline.
package d0;

public class r0_2 {
    public boolean p() {
        return false;
    }

    public void g(Object p0, p0_2 p1) {
    }
}
