package app.playback;

/**
 * The offset that keeps the time reported to the page continuous across live reopens and
 * retries (see StreamPlayer.getSyncedPosition).
 */
public final class SyncClock {
    /** Added to the player's position, in ms. */
    public long offset;
    /** True once a time has been reported since the source was opened. */
    public boolean reported;
    /** Set by a live retry; the next report rebases offset from lastSync and lastElapsed. */
    public boolean stale;
    /** The last reported time, in ms. */
    public long lastSync;
    /** elapsedRealtime of the last report, in ms. */
    public long lastElapsed;
}
