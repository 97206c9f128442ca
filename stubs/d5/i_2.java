// Stand-in for Chromium's ChildProcessConnection (content), under its shortened name.
package d5;

import android.os.Handler;
import android.os.IBinder;

import java.util.concurrent.Executor;

public class i_2 {
    /** The launcher thread's handler. */
    public Handler b;
    /** The executor of the service binding. */
    public Executor c;
    public IBinder binder;

    // onServiceConnected
    public void i(IBinder service) {
        binder = service;
    }
}
