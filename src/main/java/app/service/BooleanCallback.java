package app.service;

import app.network.ProbeResult;

/**
 * A callback the main thread receives: the startup probe's result, or the new value of a flag
 * that changed.
 */
public interface BooleanCallback {
    default void onResult(ProbeResult result) {
    }

    default void onChanged(boolean value) {
    }
}
