package app.throttle;

/**
 * The last value sent and when (SystemClock.elapsedRealtime ms), for sending at most one change per
 * window.
 */
public final class Throttle {
    public Object last;
    public long lastTime;
}
