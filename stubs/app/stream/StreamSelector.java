// Stand-in for Media3's androidx.media3.exoplayer.trackselection.TrackSelector.
package app.stream;

public class StreamSelector {
}
