// Stand-in for Kotlin's kotlin.text.StringsKt under its shrunk name.
package u3;

import java.util.List;

import kotlin.text.StringsKt;
import text.StringUtils;

/**
 * Short names: U take, V takeLast, E contains, F contains a char, K indexOf, S substringAfterLast,
 * T substringBefore, X trimEnd, O lines.
 */
public class g_2 extends StringUtils {
    public static String U(int n, String text) {
        return take(n, text);
    }

    /** The last n characters, or all of them when shorter. */
    public static String V(int n, String text) {
        return StringsKt.takeLast(text, n);
    }

    public static boolean E(CharSequence text, CharSequence other, boolean ignoreCase) {
        return contains(text, other, ignoreCase);
    }

    public static boolean F(CharSequence text, char c) {
        return contains(text, c);
    }

    public static int K(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaults) {
        return indexOf(text, other, startIndex, ignoreCase, defaults);
    }

    public static String S(String text, char delimiter, String missing) {
        return substringAfterLast(text, delimiter, missing);
    }

    public static String T(String text, char delimiter) {
        return substringBefore(text, delimiter);
    }

    public static String X(String text, char... chars) {
        return trimEnd(text, chars);
    }

    /** The lines of text, split at \n, \r\n or \r. */
    public static List<String> O(CharSequence text) {
        return StringsKt.lines(text);
    }
}
