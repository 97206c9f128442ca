// Stand-in for Media3's androidx.media3.common.util.TimestampAdjuster.
package g0;

public class y_2 {
    public long b(long p0) {
        return 0;
    }
}
