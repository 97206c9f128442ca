// Stand-in for a Media3 util runnable that delivers a state update.
package g0;

public class b implements Runnable {
    public b(Object p0, Object p1, int p2) {
    }

    public void run() {
    }
}
