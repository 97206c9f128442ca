// Stand-in for Media3's LegacySubtitleUtil.toCuesWithTiming.
package s4;

public class d_2 {
    /**
     * Does nothing here, while Media3 hands the cues to the consumer.
     */
    public static void b0(androidx.media3.extractor.text.Subtitle p0, androidx.media3.extractor.text.SubtitleParser.OutputOptions p1, androidx.media3.common.util.Consumer p2) {
    }
}
