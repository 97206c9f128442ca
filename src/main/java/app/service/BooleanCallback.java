package app.service;

import app.network.ProbeResult;

/**
 * A callback on the main thread: told a boolean each time it changes, or the startup probe's
 * result.
 */
public interface BooleanCallback {
    default void onChanged(boolean value) {
    }

    default void onResult(ProbeResult result) {
    }
}
