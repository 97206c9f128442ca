package androidx.emoji2.text

import app.bridge.NetworkStateMonitor
import app.engine2.EngineBridge
import app.network.ProbeStatus
import app.update2.DeferredAction
import net.telrodex.engine.DispatchTask
import net.telrodex.engine.XaiEngineSecurity
import net.telrodex.go.MainActivity

/** Small Runnables of the shell under one shrunk name; kind picks the job and the type of target. */
class s_2(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            20 -> {
                // The pin re-check every 5 minutes: the fingerprint and the native pin check again,
                // with nothing to start afterwards (TaskDispatcher kind 25 posts the next one).
                val security = target as XaiEngineSecurity
                security.executor.execute(DispatchTask(security, null, 3, 1))
            }
            24 -> {
                // The page needs a newer shell than this one.
                val activity = target as MainActivity
                activity.releaseWebContent()
                activity.showScreen(ProbeStatus.UPDATE_REQUIRED)
            }
            // The end of the splash's fade-out.
            25 -> (target as DeferredAction).invoke()
            // A throttled network state is published once its 10 s have passed.
            26 -> (target as NetworkStateMonitor).publishState()
            27 -> {
                // The web UI did not show within the load timeout; the first paint cancels this.
                val bridge = target as EngineBridge
                if (!bridge.loaded) bridge.hostActivity.fallbackToNoServers()
            }
        }
    }
}
