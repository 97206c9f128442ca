// Stand-in for Guava's com.google.common.base.Joiner.
package strings;

public class TextJoiner {
    public TextJoiner(int p0, String p1) {
    }

    /**
     * Appends nothing here, while Guava appends the joined parts.
     */
    public void appendTo(StringBuilder p0, java.util.Iterator p1) {
    }
}
