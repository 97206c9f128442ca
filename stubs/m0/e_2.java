// Stand-in for a Media3 analytics event lambda (audio/video codec error).
package m0;

public class e_2 {
    public e_2(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime p0, String p1, int p2) {
    }
}
