package app.state;

import java.util.concurrent.CopyOnWriteArrayList;

import power.AwakeSources;

/**
 * The app-wide playback flag: playing while any awake source is registered. Listeners get a
 * Boolean when that changes.
 */
public final class AppState {
    public static final AppState playback = new AppState();
    public static final CopyOnWriteArrayList listeners = AwakeSources.listeners;

    public final boolean isActive() {
        synchronized (AwakeSources.INSTANCE) {
            return !AwakeSources.sources.isEmpty();
        }
    }
}
