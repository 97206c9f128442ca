// Stand-in for Media3's androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.
package analytics;

public class EventCollector {
}
