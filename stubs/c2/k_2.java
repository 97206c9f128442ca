// Stand-in for several helpers merged under one name: Media3's SubtitleParser.parseToLegacySubtitle default, and Kotlin's outlined string concatenation and data-class hash step.
package c2;

public class k_2 {
    public static d_2 a(n_2 p0, byte[] p1, int p2) {
        return null;
    }

    public static int e(int result, int factor, String value) {
        return util.HashUtils.combine(result, factor, value);
    }

    public static String h(String first, String second) {
        return util.HashUtils.concat(first, second);
    }

    public static String i(String first, String second, String third) {
        return util.HashUtils.concat(first, second, third);
    }
}
