// Stand-in for Media3's SubtitleParser.parseToLegacySubtitle default.
package c2;

public class k_2 {
    public static androidx.media3.extractor.text.Subtitle a(n_2 p0, byte[] p1, int p2) {
        return null;
    }
}
