// Stand-in for Chromium's ChildConnectionAllocator service-callback runnables.
package d5;

import org.chromium.base.process_launcher.ChildProcessConnection;

public class a_2 implements Runnable {
    public a_2(Object p0, ChildProcessConnection p1, int p2) {
    }

    public void run() {
    }
}
