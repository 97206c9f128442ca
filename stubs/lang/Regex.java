// Stand-in for Kotlin's kotlin.text.Regex.
package lang;

import java.util.regex.Pattern;

/** A compiled pattern; nativePattern is the java.util.regex.Pattern behind it. */
public class Regex {
    public final Pattern nativePattern;

    public Regex(String pattern) {
        this.nativePattern = Pattern.compile(pattern);
    }

    /** Whether the whole input matches. */
    public final boolean matches(CharSequence input) {
        return nativePattern.matcher(input).matches();
    }
}
