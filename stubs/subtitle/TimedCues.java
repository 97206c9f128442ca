// Stand-in for Media3's androidx.media3.extractor.text.CuesWithTiming.
package subtitle;

public class TimedCues {
    public long startTimeUs;

    public long durationUs;

    public long endTimeUs;

    public java.util.List cues;
}
