// Stand-in for Media3's DefaultTrackSelector.TrackInfo.Factory.
package app.stream;

public interface TrackInfoFactory {
    collect.ImmutableList<TrackCandidate> createBatch(int p0, androidx.media3.common.TrackGroup p1, int[] p2);
}
