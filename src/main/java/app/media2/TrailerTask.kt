package app.media2

import app.playback.DispatchAction
import net.telrodex.go.MainActivity

/**
 * Delivers the trailer result to the callback.
 * Stale if the load token changed or the activity is finishing.
 */
class TrailerTask(
    val requestId: Int,
    val manager: TrailerManager,
    val activity: MainActivity,
    val callback: DispatchAction,
    val result: Any?,
    val elapsedMs: Long,
    val videoId: String
) : Runnable {
    override fun run() {
        // A newer request changes generation, so this stale result is dropped; nothing is
        // dispatched to a finishing activity.
        if (requestId != manager.generation || activity.isFinishing) return
        // Resolved streams skip the opener; any other result must be a String cause or the cast
        // throws.
        val outcome = when (result) {
            is TrailerStreams -> TrailerResolved(result, "no", elapsedMs)
            else -> manager.failure(activity, videoId, result as String)
        }
        callback.invoke(outcome)
    }
}
