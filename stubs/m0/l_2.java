// Stand-in for Media3's androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.
package m0;

public class l_2 {
    public androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime J() {
        return null;
    }

    /**
     * Notifies nobody; Media3 notifies listeners.
     */
    public void K(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime p0, int p1, Object p2) {
    }
}
