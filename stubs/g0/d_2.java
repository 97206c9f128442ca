// Stand-in for Media3's androidx.media3.common.util.ColorParser.
package g0;

public class d_2 {
    public static int a(String p0, boolean p1) {
        return 0;
    }
}
