/*
 * Serialises parsed manifest values into a caller-owned StringBuilder by recursion. writeValue
 * dispatches on type, and writeMap and the list branch call back into it for each element.
 * writeString quotes keys and string values alike, and the caller reads the text from the builder
 * afterwards.
 */
package app.state;

import java.util.List;
import java.util.Map;

/**
 * The app's one JSON writer: compact, keys in the map's own order, strings escaped as JavaScript's
 * JSON.stringify does. A signed manifest's signature covers exactly these bytes, so the format
 * must not change.
 */
public final class JsonWriter {
    public static void writeMap(StringBuilder out, Map map) {
        out.append('{');
        boolean first = true;
        // Keys come out in entrySet order, so a LinkedHashMap keeps insertion order while a
        // HashMap's order is unspecified; String.valueOf turns a null key into the text null.
        for (Object entry : map.entrySet()) {
            if (!first) {
                out.append(',');
            }
            first = false;
            writeString(out, String.valueOf(((Map.Entry) entry).getKey()));
            out.append(':');
            writeValue(out, ((Map.Entry) entry).getValue());
        }
        out.append('}');
    }

    /** Strings, integers, booleans, null, lists and maps, as the manifest parser gives them. */
    public static void writeValue(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String) {
            writeString(out, (String) value);
        } else if (value instanceof Map) {
            writeMap(out, (Map) value);
        } else if (value instanceof List) {
            out.append('[');
            List list = (List) value;
            for (int n = 0; n < list.size(); n++) {
                if (n > 0) {
                    out.append(',');
                }
                writeValue(out, list.get(n));
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            // The value's toString is appended, e.g. Integer 42 gives 42 and Boolean true gives
            // true.
            out.append(value);
        } else {
            // Any other type fails instead of being written, so the signed bytes never come from
            // an arbitrary toString.
            throw new IllegalArgumentException("no se escribe como JSON: " + value.getClass().getName());
        }
    }

    private static void writeString(StringBuilder out, String text) {
        out.append('"');
        for (int n = 0; n < text.length(); n++) {
            char c = text.charAt(n);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
