// Stand-in for one of Media3's DefaultTrackSelector.TrackInfo kinds.
package app.stream;

public class TrackCandidate {
    public TrackCandidate(int p0, androidx.media3.common.TrackGroup p1, int p2, androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters p3, int p4) {
    }
}
