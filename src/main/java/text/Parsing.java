package text;

/** Reading the page's messages. */
public final class Parsing {
    private Parsing() {
    }

    /** value as an int when it is a whole JSON number in int range, else null (so "3" and 3.5 give null). */
    public static Integer toIntOrNull(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        return null;
    }
}
