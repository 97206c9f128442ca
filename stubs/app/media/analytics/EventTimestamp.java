// Stand-in for Media3's AnalyticsListener.EventTime.
package app.media.analytics;

public class EventTimestamp {
}
