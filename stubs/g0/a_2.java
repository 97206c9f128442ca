// Stand-in for Media3's androidx.media3.common.util.Assertions and Log.
package g0;

public class a_2 {
    public static void c(boolean p0) {
    }

    public static void i(boolean p0) {
    }

    public static void A(String p0, String p1) {
    }
}
