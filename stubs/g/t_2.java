// Stand-in for AppCompat's androidx.appcompat.widget.AppCompatTextHelper (its font callback).
package g;

public class t_2 {
    public void e(android.graphics.Typeface p0) {
    }
}
