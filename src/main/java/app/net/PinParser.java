/*
 * Turns pin strings into checked base64 SHA-256 values: splitPins breaks a comma list into
 * trimmed, non-empty entries, and normalizePin validates each one.
 */
package app.net;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

import okio.ByteString;
import kotlin.text.StringsKt;

public final class PinParser {
    public static final String normalizePin(String pin) {
        // The optional sha256/ prefix is removed before trimming. The pin must decode to exactly
        // 32 bytes, and the trimmed base64 text is returned as written rather than re-encoded.
        String base64 = StringsKt.trim(StringsKt.removePrefix(pin, "sha256/")).toString();
        ByteString decoded = ByteString.decodeBase64(base64);
        if (decoded == null || decoded.size() != 32) {
            throw new IllegalArgumentException("pin inválido: " + pin);
        }
        return base64;
    }

    public static ArrayList splitPins(String pins) {
        // Example: " a, ,b " splits to " a", " ", "b ", which trim to a, empty, b and yield [a,
        // b]. An empty input yields an empty list.
        Iterable parts = StringsKt.split(pins, new char[]{','}, false, 0);
        ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            trimmed.add(StringsKt.trim((String) it.next()).toString());
        }
        ArrayList nonEmpty = new ArrayList();
        Iterator it2 = trimmed.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (((String) next).length() > 0) {
                nonEmpty.add(next);
            }
        }
        return nonEmpty;
    }
}
