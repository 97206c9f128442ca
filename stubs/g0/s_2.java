// Stand-in for Media3's androidx.media3.common.util.NetworkTypeObserver.
package g0;

public class s_2 {
    public java.util.concurrent.Executor a;

    public void c(int p0) {
    }
}
