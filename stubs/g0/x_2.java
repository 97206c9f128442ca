// Stand-in for Media3's androidx.media3.common.util.SystemHandlerWrapper.
package g0;

public class x_2 {
    public android.os.Handler a;

    public boolean c(Runnable p0) {
        return false;
    }
}
