// Stand-in for Media3's androidx.media3.common.FlagSet.
package d0;

public class n_2 {
    public android.util.SparseBooleanArray a;

    public int a(int p0) {
        return 0;
    }
}
