// Stand-in for Media3's androidx.media3.extractor.text.webvtt.WebvttCssParser.
package l2;

public class a_2 {
    public static java.util.regex.Pattern c;

    public static java.util.regex.Pattern d;

    public g0.t_2 a;

    public StringBuilder b;

    /**
     * Leaves a and b null, unlike Media3.
     */
    public a_2() {
    }

    public static String a(g0.t_2 p0, StringBuilder p1) {
        return null;
    }

    public static String b(g0.t_2 p0, StringBuilder p1) {
        return null;
    }

    public static void c(g0.t_2 p0) {
    }
}
