// Stand-in for one of Media3's DefaultTrackSelector.TrackInfo kinds.
package app.stream;

public class TrackCandidate {
    public TrackCandidate(int p0, media.TrackSet p1, int p2, SelectionParameters p3, int p4) {
    }
}
