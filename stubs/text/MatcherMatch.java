// Stand-in for Kotlin's kotlin.text.MatchResult (MatcherMatchResult).
package text;

import java.util.regex.Matcher;

/** One match in input, read from the matcher that found it. */
public class MatcherMatch {
    public final Matcher matcher;

    public MatcherMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    /** Group 0 (the whole match) and then each group; a group that did not take part is "". */
    public final GroupValues groupValues() {
        return new GroupValues(matcher);
    }
}
