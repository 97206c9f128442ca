// Stand-in for Media3's androidx.media3.exoplayer.source.LoadEventInfo.
package app.player.source;

public class LoadInfo {
}
