// Stand-in for Chromium's ChildConnectionAllocator service-callback runnables.
package d5;

public class a_2 implements Runnable {
    public a_2(Object p0, i_2 p1, int p2) {
    }

    public void run() {
    }
}
