// Stand-in for Media3's androidx.media3.extractor.text.Subtitle.
package media.cues;

public interface SegmentIndex {
    long getStartTimeUs(int p0);

    int getSegmentCount();

    java.util.List getSegmentsAt(long p0);

    int findSegmentIndex(long p0);
}
