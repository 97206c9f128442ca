// Stand-in for Chromium's IChildProcessService (content).
package process;

import android.os.RemoteException;

public interface ChildService {
    void forceKill() throws RemoteException;
}
