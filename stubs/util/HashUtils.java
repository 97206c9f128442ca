// Stand-in for the helpers the Kotlin compiler and R8 outline from string templates and data-class hashCode.
package util;

/** String concatenations and the hash step (h + s.hashCode()) * m. */
public final class HashUtils {
    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    /** "index: " 5 ", size: " 3 gives "index: 5, size: 3". */
    public static String concat(int first, String firstLabel, int second, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }

    /** Appends value and suffix to sb and returns the whole text. */
    public static String concat(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** message followed by the position. */
    public static String format(int position, String message) {
        return message + position;
    }

    /** One step of a data class hashCode: a null value counts as 0. */
    public static int combine(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
