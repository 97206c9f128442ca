/*
 * Restarts playback of a StreamPlayer session when run, but only while the session is active, not
 * released and not errored, and is still on the request whose number was captured in sequence. A
 * restart stops the player, calls performSeek(true) and sends a "reload" recovery. Kind 0 and
 * every other kind run the same steps. They differ only in the prefix of the error reported when a
 * step throws: "reopen" for kind 0 and "stuckReopen" otherwise.
 */
package app.playback;

/** Reloads the player if the request it was scheduled for is still current. */
public final class ReopenTask implements Runnable {
    /**
     * 0 selects the reopen error label; any other value selects the stuckReopen label.
     */
    public final int kind;
    public final StreamPlayer session;
    public final Integer sequence;

    public ReopenTask(StreamPlayer session, Integer sequence, int kind) {
        this.kind = kind;
        this.session = session;
        this.sequence = sequence;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
        Integer requestSequence = sequence;
        try {
            if (session.active && !session.released) {
                LoadRequest current = session.currentSource;
                // A cleared source yields null, which fails to match a non-null sequence, so a
                // source replaced or removed since scheduling cancels the reload.
                Integer currentSequence = current != null ? Integer.valueOf(current.requestNumber) : null;
                if (kotlin.jvm.internal.Intrinsics.areEqual(currentSequence, requestSequence)
                        && !session.errored) {
                    session.player.stop();
                    session.performSeek(true);
                    session.sendRecovery("reload");
                }
            }
        } catch (Throwable t) {
            // VM errors other than OutOfMemoryError propagate; every other throwable is reported
            // instead of escaping run.
            if (t instanceof VirtualMachineError && !(t instanceof OutOfMemoryError)) throw t;
            // Nothing is reported once the session is inactive or already errored.
            if (!session.active || session.errored) return;
            try {
                String name = t.getClass().getSimpleName();
                // Source and message are cut to 48 and 200 characters, and any failure while
                // reporting is swallowed.
                session.sendError(new NativeError(
                        "other",
                        null,
                        "open",
                        kotlin.text.StringsKt.take("app.".concat("callback"), 48),
                        kotlin.text.StringsKt.take("reopen: ".concat(name), 200)));
            } catch (Throwable ignored) {
                // nothing left to do
            }
        }
        return;
            }
            default: {
        Integer requestSequence = sequence;
        try {
            if (session.active && !session.released) {
                LoadRequest current = session.currentSource;
                Integer currentSequence = current != null ? Integer.valueOf(current.requestNumber) : null;
                if (kotlin.jvm.internal.Intrinsics.areEqual(currentSequence, requestSequence)
                        && !session.errored) {
                    session.player.stop();
                    session.performSeek(true);
                    session.sendRecovery("reload");
                }
            }
        } catch (Throwable t) {
            if (t instanceof VirtualMachineError && !(t instanceof OutOfMemoryError)) throw t;
            // Same guard as kind 0: nothing is reported for an inactive or errored session.
            if (!session.active || session.errored) return;
            try {
                String name = t.getClass().getSimpleName();
                session.sendError(new NativeError(
                        "other",
                        null,
                        "open",
                        kotlin.text.StringsKt.take("app.".concat("callback"), 48),
                        kotlin.text.StringsKt.take("stuckReopen: ".concat(name), 200)));
            } catch (Throwable ignored) {
                // nothing left to do
            }
        }
                return;
            }
        }
    }
}
