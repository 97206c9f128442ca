// Stand-in for Media3's androidx.media3.extractor.text.SubtitleParser.OutputOptions.
package media.cues;

public class SeekTarget {
    public long timeUs;

    public boolean includePrevious;
}
