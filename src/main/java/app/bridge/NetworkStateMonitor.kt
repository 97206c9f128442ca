/*
 * Tracks the device's connection type and Wi-Fi signal and forwards changes to a listener,
 * limiting repeated reports for the same connection type. publishState reads the current state,
 * stores it in lastState, and then either sends it, waits, or ignores it; in the waiting case it
 * reposts pollTask on the main handler. The owner that registers networkReceiver sets the
 * registered flag, and stop clears it, cancels any pending poll and unregisters.
 */
package app.bridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.emoji2.text.PostedJob
import app.throttle.Throttle
import app.util.NetworkChangeReceiver
import net.telrodex.go.MainActivity

class NetworkStateMonitor(
    activity: MainActivity,
    val listener: BridgeForwarder
) {
    val context: Context = activity.applicationContext
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    val handler = Handler(Looper.getMainLooper())
    var registered = false
    @JvmField
    @Volatile var lastState: NetworkState? = null
    val throttle = Throttle().apply { lastTime = -4611686018427387904L }

    val networkReceiver = NetworkChangeReceiver(5, this)
    val pollTask = PostedJob(26, this)

    fun publishState() {
        // A read that throws or finds no connected network leaves lastState, the throttle and any
        // pending poll untouched.
        val newState = try { readNetworkState() } catch (e: Exception) { null } ?: return
        lastState = newState
        handler.removeCallbacks(pollTask)
        val now = SystemClock.elapsedRealtime()
        val net = newState.net
        val candidate = NetworkState(
            if (net == "wifi") newState.rssi?.takeIf { it in -150..0 && it != -127 } else null,
            net
        )
        // Solo se avisa de cambios; en la misma red, como mucho un aviso cada 10 s
        val last = throttle.last as NetworkState?
        val result = if (last == candidate) {
            Unchanged
        } else if (last != null && last.net == net && now - throttle.lastTime < 10_000L) {
            Throttled(throttle.lastTime + 10_000L)
        } else {
            throttle.last = candidate
            throttle.lastTime = now
            SendMessage(candidate)
        }
        when (result) {
            is SendMessage -> listener.invoke(result.state)
            is Throttled -> handler.postDelayed(pollTask, result.until - now)
            Unchanged -> Unit
        }
    }

    fun readNetworkState(): NetworkState? {
        val cm = connectivityManager
        // Falls back to the first connected network when the active one is missing or not
        // connected; when none is connected, null is returned.
        val active = cm.activeNetworkInfo?.takeIf(NetworkInfo::isConnected)
            ?: cm.allNetworks.mapNotNull(cm::getNetworkInfo).firstOrNull(NetworkInfo::isConnected)
            ?: return null
        val net = when (active.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_ETHERNET -> "eth"
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_WIMAX -> "cell"
            else -> "other"
        }
        val rawRssi = if (net == "wifi") {
            runCatching { wifiManager?.connectionInfo?.rssi }.getOrNull()
        } else {
            null
        }
        // Readings outside -150..0, or equal to -127, become null, so only the connection type is
        // reported.
        val rssi = rawRssi?.takeIf { it in -150..0 && it != -127 }
        return NetworkState(rssi, net)
    }

    fun stop() {
        if (!registered) return
        registered = false
        handler.removeCallbacks(pollTask)
        // Failures to unregister are swallowed so that stop still completes.
        runCatching { context.unregisterReceiver(networkReceiver) }
    }
}
