// Stand-in for Media3's androidx.media3.exoplayer.analytics.AnalyticsListener.
package app.media.analytics;

/**
 * Every method here is abstract, whereas Media3's AnalyticsListener gives each callback an empty
 * default.
 */
public interface AnalyticsCallbacks {
    void onTracks(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime p0, androidx.media3.common.Tracks p1);

    void onLoadData(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime p0, androidx.media3.exoplayer.source.MediaLoadData p1);

    void onFormat(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime p0, androidx.media3.common.Format p1);

    void onValue(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime p0, Object p1);

    void onError(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime p0, Exception p1);

    void onEvents(androidx.media3.common.Player p0, Object p1);
}
