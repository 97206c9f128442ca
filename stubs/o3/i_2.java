// Stand-in for Kotlin's kotlin.text.Regex under its shrunk name.
package o3;

import java.util.regex.Matcher;

import kotlin.jvm.functions.Function1;
import lang.Regex;
import text.MatcherMatch;

/** Short names: i the Pattern, c replace with a transform, a (static) find. */
public class i_2 extends Regex {
    public final Object i;

    public i_2(String pattern) {
        super(pattern);
        this.i = nativePattern;
    }

    /** Replaces each match with what transform returns for it. */
    public final String c(CharSequence input, Function1 transform) {
        Matcher matcher = nativePattern.matcher(input);
        StringBuilder sb = new StringBuilder(input.length());
        int last = 0;
        while (matcher.find()) {
            sb.append(input, last, matcher.start());
            sb.append((CharSequence) transform.invoke(new MatcherMatch(matcher, input)));
            last = matcher.end();
        }
        return sb.append(input, last, input.length()).toString();
    }

    /** The first match in input, or null. */
    public static MatcherMatch a(Regex regex, CharSequence input) {
        Matcher matcher = regex.nativePattern.matcher(input);
        return matcher.find() ? new MatcherMatch(matcher, input) : null;
    }
}
