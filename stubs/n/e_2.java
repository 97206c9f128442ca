// Stand-in for androidx.core's androidx.core.graphics.PaintCompat.
package n;

public class e_2 {
    public static ThreadLocal a;
}
