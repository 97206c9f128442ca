/*
 * Builds the native bridge that the engine page talks to and wires it to the activity, the HTTP
 * client and update events. Kotlin fills the fields in declaration order: the low-RAM flag, the
 * network monitor and update forwarder, and last the NativeBridge, whose options reuse that flag.
 * start() clears the bridge's background flag and registers the network receiver once, pushing the
 * current state straight away; stop() sets the flag and leaves the rest to the monitor's own stop.
 */
package app.bridge

import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import app.collections.FunctionAdapter
import app.dns.DomainFilter
import app.net.DiagnosticTask
import app.playback.CallbackAdapter
import contents.ContentsClientHolder
import app.engine2.EngineBridge
import app.media.TrackHolder
import app.media2.TrailerManager
import app.net.DeferredTask
import app.net.SecureHttpClient
import app.playback.Options
import app.service.MainActivityAction
import app.update2.UpdateManager
import app.util.UserAgentProvider
import net.telrodex.go.MainActivity
import power.AwakeSources

// ── Host y registro del puente nativo con el motor ──────────────────────────

/** Inicializa el estado dependiente de la Activity y construye el puente nativo con el motor. */
class EngineHost(
    @JvmField
    val activity: MainActivity,
    videoLayer: FrameLayout,
    action: MainActivityAction,
    net: SecureHttpClient,
    @JvmField
    val engineBridge: EngineBridge
) {
    /**
     * True when the system reports a low-RAM device or total memory is at most 1280 MiB
     * (1024·1024·1280 bytes); for example, a device with 1 GiB total gets true even if the system
     * does not flag it as low-RAM.
     */
    @JvmField
    val lowRam: Boolean = run {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
        am.isLowRamDevice || mi.totalMem <= 1024L * 1024L * 1280L
    }

    @JvmField
    val networkMonitor = NetworkStateMonitor(activity, BridgeForwarder(this, 0))
    @JvmField
    val updateManager = UpdateManager.getInstance(activity)
    /**
     * True only when the TrailerManager singleton has a non-null backend at construction; it is
     * not read again later.
     */
    @JvmField
    val trailerDirect: Boolean = TrailerManager.getInstance(activity).backend != null
    val forwarder = BridgeForwarder(this, 1)

    @JvmField
    val telemetry = Telemetry()

    @JvmField
    val bridge = NativeBridge(
        AppOriginChecker(),
        CallbackAdapter(1, this, EngineHost::class.java, "postMessage", "postMessage(Ljava/lang/String;)V", 3),
        Options().apply {
            // The lowRam value computed above is already set here, because property initializers
            // run in declaration order.
            this.activity = this@EngineHost.activity; this.videoLayer = videoLayer; viewProvider = action; this.lowRam = this@EngineHost.lowRam
            sourceConfig = FunctionAdapter(7, net)
            activeSetter = PlayerActiveReference(2, AwakeSources.INSTANCE, AwakeSources::class.java, "setActive", "setActive(Ljava/lang/String;Z)V")
            broker = TrackHolder(1)
        },
        ContentsClientHolder(this),
        DiagnosticTask(0, this, EngineHost::class.java, "info", "info()Ljava/lang/String;", 3),
        DeferredTask(5, this),
        HttpFetcher(
            net.httpClient,
            CallbackAdapter(1, net.domainFilter, DomainFilter::class.java, "matches", "matches(Ljava/lang/String;)Z", 2),
            UserAgentProvider.getUserAgent(activity),
            FunctionAdapter(8, Handler(Looper.getMainLooper()))
        ),
        CallbackAdapter(1, net.domainFilter, DomainFilter::class.java, "matches", "matches(Ljava/lang/String;)Z", 2)
    )

    init {
        // forwarder is declared above this block, so it already exists when it is added to the
        // update listeners.
        updateManager.listeners.add(forwarder)
    }

    fun start() {
        // The background flag is cleared on every call, even when the receiver is already
        // registered and the method returns early.
        bridge.inBackground = false
        val monitor = networkMonitor
        // El receptor de red se registra una sola vez
        if (monitor.registered) return
        monitor.registered = true
        val filter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.RSSI_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }
        monitor.context.registerReceiver(monitor.networkReceiver, filter)
        // Pushes the current network state right after registering instead of waiting for the
        // first broadcast.
        monitor.publishState()
    }

    /** The activity left the foreground: loads are refused and network events stop until start(). */
    fun stop() {
        bridge.inBackground = true
        // The monitor's stop returns early when nothing is registered, so a repeated call only
        // sets the background flag again.
        networkMonitor.stop()
    }
}

/** Anota en el registro los últimos valores con nombre, p. ej. el estado de la actualización. */
class Telemetry {
    fun record(name: String, value: Any) {
        android.util.Log.i("XGoTelemetry", "$name: $value")
    }
}
