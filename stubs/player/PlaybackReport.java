// Stand-in for Media3's AnalyticsListener events report (AnalyticsListener.Events).
package player;

public class PlaybackReport {
}
