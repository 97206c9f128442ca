// Stand-in for Media3's androidx.media3.extractor.text.CuesWithTiming.
package media.cues;

public class Segment {
    public Segment(long p0, long p1, java.util.List p2) {
    }
}
