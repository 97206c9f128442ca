package app.net;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

import okio.ByteString;
import kotlin.text.StringsKt;

public final class PinParser {
    /**
     * Strips an optional "sha256/" prefix and surrounding whitespace, and returns the Base64 text.
     * It must decode to exactly 32 bytes, a SHA-256 digest, or IllegalArgumentException is thrown.
     */
    public static final String normalizePin(String str) {
        String obj = StringsKt.trim(StringsKt.removePrefix(str, "sha256/")).toString();
        ByteString d = ByteString.decodeBase64(obj);
        if (d == null || d.size() != 32) {
            throw new IllegalArgumentException("pin inválido: " + str);
        }
        return obj;
    }

    /**
     * Splits on commas. Empty pieces, such as those from ",," or a trailing comma, are left out of
     * the result.
     */
    public static ArrayList splitPins(String pins) {
        Iterable b = StringsKt.split(pins, new char[]{','}, false, 0);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(b, 10));
        Iterator it = b.iterator();
        while (it.hasNext()) {
            arrayList.add(StringsKt.trim((String) it.next()).toString());
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (((String) next).length() > 0) {
                arrayList2.add(next);
            }
        }
        return arrayList2;
    }
}
