// Stand-in for Media3's androidx.media3.extractor.text.webvtt.WebvttParserUtil.
package l2;

public class i_2 {
    public static void d(g0.t_2 p0) throws androidx.media3.common.ParserException {
    }
}
