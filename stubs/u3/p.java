// Stand-in for Kotlin's kotlin.text.StringsKt (its StringsJVM part) under its shrunk name.
package u3;

import text.StringUtils2;

/** Short names: D startsWith, z equals ignoring case. */
public class p extends StringUtils2 {
    public static boolean D(String text, String prefix, boolean ignoreCase) {
        return startsWith(text, prefix, ignoreCase);
    }

    public static boolean z(String first, String second) {
        return equalsIgnoreCase(first, second);
    }
}
