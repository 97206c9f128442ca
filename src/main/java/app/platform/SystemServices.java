/*
 * Static wrappers that look up the StorageManager service and report the default network as having
 * no connectivity.
 */
package app.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.storage.StorageManager;

public abstract class SystemServices {
    public static Object getStorageManager(Context context) {
        return context.getSystemService(StorageManager.class);
    }

    public static void reportConnectivity(ConnectivityManager manager) {
        manager.reportNetworkConnectivity(null, false);
    }
}
