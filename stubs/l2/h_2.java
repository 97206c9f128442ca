// Stand-in for Media3's androidx.media3.extractor.text.webvtt.WebvttCueParser.
package l2;

public class h_2 {
    public static java.util.regex.Pattern a;

    /**
     * Null here; Media3 parses cues.
     */
    public static androidx.media3.extractor.text.webvtt.WebvttCueInfo d(String p0, java.util.regex.Matcher p1, g0.t_2 p2, java.util.List p3) {
        return null;
    }
}
