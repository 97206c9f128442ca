// Stand-in for Media3's androidx.media3.exoplayer.analytics.MediaMetricsListener.
package m0;

public class p {
    public android.media.metrics.PlaybackSession d;
}
