/*
 * Drives page loads in the engine view. On the first load with a native bridge present, it limits
 * the bridge to a set of allowed origins and injects a script there that exposes the bridge's info
 * string. evaluate applies those rules at most once, restarts a 45-second load-timeout job on the
 * main handler unless paused, and then passes the URL on through the engine's web contents.
 * injectInfoScript depends on rulesApplied and ruleOrigins from that first pass and replaces any
 * script it injected before. Construction also starts a background thread that runs a config task
 * with the app's secure HTTP client.
 */
package app.engine2

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.system.Os
import android.system.OsConstants
import android.util.Log
import android.widget.FrameLayout
import androidx.emoji2.text.PostedJob
import app.bridge.NativeBridge
import startup.task.StartupTask as ConfigTask
import app.web.UrlUtils
import net.telrodex.engine.XaiEngineView
import net.telrodex.go.GoApp
import net.telrodex.go.MainActivity
import org.json.JSONObject

class EngineBridge(
    @JvmField
    val activity: MainActivity,
    @JvmField
    val hostActivity: MainActivity
) {
    companion object {
        private const val TAG = "XGO_ENGINE"
        private const val LOAD_TIMEOUT_MS = 45_000L
    }

    @JvmField
    var engine: XaiEngineView? = null
    @JvmField
    var navigationObserver: NavigationObserver? = null
    @JvmField
    var nativeBridge: NativeBridge? = null
    var rulesApplied = false
    @JvmField
    var currentUrl: String? = null
    @JvmField
    var paused = false
    // Set once this engine is given up; from then on no engine event changes the screen.
    @JvmField
    var released = false
    @JvmField
    var ready = false
    // Set by the first paint or main-frame load, whichever reveals the page.
    @JvmField
    var revealed = false

    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    val containerLayer = FrameLayout(activity).apply { setBackgroundColor(Color.TRANSPARENT) }
    /**
     * Same rule as the host's flag: a low-RAM device, or at most 1280 MiB of total memory.
     */
    @JvmField
    val lowRamDevice: Boolean = run {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val mi = android.app.ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
        am.isLowRamDevice || mi.totalMem <= 1024L * 1024L * 1280L
    }
    // Ticks de reloj por segundo; 100 si no se pueden leer
    val clockTicks: Long = runCatching { Os.sysconf(OsConstants._SC_CLK_TCK) }
        .getOrDefault(100L)
        .takeIf { it > 0L } ?: 100L
    var ruleOrigins: Array<String> = emptyArray()
    var infoScriptId = -1
    // Renderer crash times (elapsedRealtime) of the last minute.
    @JvmField
    val rendererCrashes = kotlin.collections.ArrayDeque<Long>()

    init {
        val app = activity.application as GoApp
        val net = app.secureHttpClient()
        Thread(ConfigTask(this, net, 4), "xgo-engine-config").start()
    }

    @JvmField
    val loadTimeout = PostedJob(27, this)
    @JvmField
    val heartbeat = HeartbeatTask(this)

    fun evaluate(url: String) {
        val eng = engine ?: return
        val bridge = nativeBridge
        if (bridge != null) {
            val rules = bridge.originRules
            if (!rulesApplied) {
                // The flag is set before dispatching, so if the engine rejects the rules, the
                // rejection is logged and the rules are not tried again on later loads.
                rulesApplied = true
                var host = UrlUtils.hostOf(url)
                if (host == null || !rules.matchesAppUrl(url)) {
                    host = null
                }
                // Example: with a matching URL on a host other than the app host, origins hold
                // both hosts; if the URL host equals the app host, the set keeps one entry, and a
                // non-matching URL leaves only the app host.
                val origins = (setOf(rules.appHost) + listOfNotNull(host)).toTypedArray()
                ruleOrigins = origins
                val applied = try {
                    eng.dispatchNative(origins, EnginePair(this, bridge))
                    true
                } catch (e: IllegalArgumentException) {
                    Log.e(TAG, "puente: reglas rechazadas por el motor: ${e.message}")
                    false
                }
                // The info script is injected only after the engine has accepted the origins.
                if (applied) {
                    injectInfoScript()
                }
            }
        }
        // Each load cancels the previous timeout; while paused, no new one is posted.
        handler.removeCallbacks(loadTimeout)
        if (!paused) {
            handler.postDelayed(loadTimeout, LOAD_TIMEOUT_MS)
        }
        val controller = eng.webContents.c()
        val params = h0.a_2()
        params.a = url
        controller.b(params)
    }

    // The page load under the name EngineStarter uses.
    fun navigateTo(url: String) = evaluate(url)

    fun injectInfoScript() {
        val eng = engine ?: return
        val bridge = nativeBridge
        if (bridge != null && rulesApplied) {
            val id = infoScriptId
            // The previous script id is passed to removeScript before a new one replaces it. -1 means
            // none exists yet.
            if (id >= 0) eng.removeScript(id)
            // JSONObject.quote turns the info string into a JS string literal, and the script
            // installs info() only when window.XaiNative exists, on the origins in ruleOrigins.
            infoScriptId = eng.evaluate(
                "(function(){var i=${JSONObject.quote(bridge.info())};if(window.XaiNative)window.XaiNative.info=function(){return i};})();",
                ruleOrigins
            )
        }
    }
}
