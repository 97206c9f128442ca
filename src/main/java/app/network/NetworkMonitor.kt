/*
 * Reports whether the device has a connected network through ConnectivityManager, and holds a
 * main-looper Handler and the given SecureDns.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.net.SecureDns
import net.telrodex.go.MainActivity

class NetworkMonitor(
    activity: MainActivity,
    val dns: SecureDns
) {
    val connectivity =
        activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @JvmField val handler = Handler(Looper.getMainLooper())

    /** True if the active network, or else any known network, is connected. */
    fun isOnline(): Boolean {
        return try {
            val active = connectivity.activeNetworkInfo
            if (active != null && active.isConnected) {
                return true
            }
            // Scans every known network, so a connected network that is not the default one still
            // counts as online.
            connectivity.allNetworks.any { network ->
                val info = connectivity.getNetworkInfo(network)
                info != null && info.isConnected
            }
        } catch (_: Exception) {
            false
        }
    }
}
