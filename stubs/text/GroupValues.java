// Stand-in for Kotlin's kotlin.text.MatchResult.groupValues list.
package text;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** The matched text of each group, index 0 being the whole match; "" for a group that did not take part. */
public final class GroupValues extends AbstractList<String> {
    public final Matcher matcher;

    public GroupValues(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public int size() {
        return matcher.groupCount() + 1;
    }

    @Override
    public String get(int index) {
        String group = matcher.group(index);
        return group != null ? group : "";
    }
}
