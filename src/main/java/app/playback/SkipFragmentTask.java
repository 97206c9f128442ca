/*
 * Given a request number and an HTTP code, checks when run that the session is active and still on
 * that request. It then emits a frag loaderror event through the session's load tracker when
 * tracking is on, and sends a "skip" recovery.
 */
package app.playback;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a failed fragment and skips past it while its request is still current. */
public final class SkipFragmentTask implements Runnable {
    public final StreamPlayer session;
    public final int sequence;
    public final int httpCode;

    public SkipFragmentTask(StreamPlayer session, int sequence, int httpCode) {
        this.session = session;
        this.sequence = sequence;
        this.httpCode = httpCode;
    }

    @Override
    public void run() {
        try {
        if (!session.active) return;
        LoadRequest current = session.currentSource;
        if (current == null || current.requestNumber != sequence) return;
        LoadEventTracker tracker = session.loadTracker;
        // The skip recovery below is sent whether or not this event is emitted.
        if (tracker.tracking) {
            tracker.eventSink.apply(
                    "loaderror",
                    new JSONObject()
                            .put("kind", "frag")
                            .put("http", httpCode)
                            .put("timeout", false)
                            .put("err", "net.bad_http_status"));
        }
        session.sendRecovery("skip");
        } catch (JSONException e) {
            // Rethrows the checked JSONException unchecked.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
