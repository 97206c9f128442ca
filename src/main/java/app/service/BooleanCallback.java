package app.service;

/**
 * Told a boolean each time it changes.
 */
public interface BooleanCallback {
    void onChanged(boolean value);
}
