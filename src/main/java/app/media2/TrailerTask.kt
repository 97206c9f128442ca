package app.media2

import app.playback.DispatchAction
import net.telrodex.go.MainActivity

/**
 * Delivers the trailer result to the callback.
 * Stale if the load token changed or the activity is finishing.
 */
class TrailerTask(
    val requestId: Int,
    val loader: TrailerManager,
    val activity: MainActivity,
    val callback: DispatchAction,
    val source: Any?,
    val startedAt: Long,
    val url: String
) : Runnable {
    override fun run() {
        // A newer request changes loadToken, so this stale result is dropped; nothing is
        // dispatched to a finishing activity.
        if (requestId != loader.generation || activity.isFinishing) return
        // Resolved streams skip the opener; any other source must be a String title or the cast
        // throws.
        val result = when (source) {
            is TrailerStreams -> TrailerResolved(source, "no", startedAt)
            else -> loader.failure(activity, url, source as String)
        }
        callback.invoke(result)
    }
}
