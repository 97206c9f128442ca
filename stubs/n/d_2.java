// Stand-in for androidx.core's PaintCompat.Api23Impl.
package n;

public class d_2 {
    public static boolean a(android.graphics.Paint p0, String p1) {
        return false;
    }
}
