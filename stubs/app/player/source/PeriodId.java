// Stand-in for Media3's androidx.media3.exoplayer.source.MediaSource.MediaPeriodId.
package app.player.source;

public class PeriodId {
}
