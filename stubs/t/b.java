// Stand-in for androidx.core's androidx.core.util.Pair, as used with two Rects.
package t;

public class b {
    public android.graphics.Rect a;

    public android.graphics.Rect b;

    public b(android.graphics.Rect p0, android.graphics.Rect p1) {
    }
}
