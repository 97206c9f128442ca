// Stand-in for Media3's androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.
package app.media.analytics;

public class AnalyticsCollector {
    public android.util.SparseArray eventTimes;
}
