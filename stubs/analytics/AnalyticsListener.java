// Stand-in for Media3's androidx.media3.exoplayer.analytics.AnalyticsListener.
package analytics;

public interface AnalyticsListener {
    void onEvent(androidx.media3.exoplayer.analytics.AnalyticsListener.Events p0);
}
