// Stand-in for Media3's androidx.media3.common.Tracks.
package app.media.common;

public class TracksInfo {
}
