// Stand-in for Chromium's org.chromium.base.process_launcher.ChildProcessConnection.
package d5;

public class i_2 {
    public android.os.Handler b;

    public java.util.concurrent.Executor c;

    public void i(android.os.IBinder p0) {
    }
}
