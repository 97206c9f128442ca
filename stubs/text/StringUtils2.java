// Stand-in for Kotlin's kotlin.text.StringsKt (its StringsJVM part).
package text;

import kotlin.text.StringsKt;

/** Prefix, suffix and case-insensitive comparisons. StringUtils extends it, as StringsKt does. */
public class StringUtils2 {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** Whether prefix occurs in text at startIndex. */
    public static boolean startsWith(String text, String prefix, int startIndex, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return StringsKt.equals(first, second, true);
    }
}
