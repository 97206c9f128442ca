// Stand-in for Kotlin's kotlin.text.StringsKt number parsing (toLongOrNull, toIntOrNull).
package app.text;

import kotlin.text.StringsKt;

/** Parses a decimal (or radix) number, or gives null when the text is not one or is out of range. */
public final class LongParser {
    public static Long parse(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static Integer parseInt(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Integer parseInt(int radix, String text) {
        return StringsKt.toIntOrNull(text, radix);
    }
}
