// Stand-in for Chromium's org.chromium.base.process_launcher.ChildProcessConnection.
package org.chromium.base.process_launcher;

public class ChildProcessConnection {
    public android.os.Handler b;

    public java.util.concurrent.Executor c;

    public void i(android.os.IBinder p0) {
    }
}
