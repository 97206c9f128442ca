// Stand-in for Media3's androidx.media3.exoplayer.analytics.AnalyticsListener.
package app.media.analytics;

public interface AnalyticsCallbacks {
    void onTracks(EventTimestamp p0, app.media.common.TracksInfo p1);

    void onLoadData(EventTimestamp p0, app.media.source.LoadData p1);

    void onFormat(EventTimestamp p0, androidx.media3.common.Format p1);

    void onValue(EventTimestamp p0, Object p1);

    void onError(EventTimestamp p0, Exception p1);

    void onEvents(app.media.common.PlayerRef p0, Object p1);
}
