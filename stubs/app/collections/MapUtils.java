// Stand-in for Kotlin's kotlin.collections.MapsKt.
package app.collections;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.tuple.CodecLimit;

/** Maps built from pairs keep the order of the pairs; a later pair with the same key wins. */
public final class MapUtils {
    /** The HashMap capacity that holds expectedSize entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) ((float) expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Map mapOf(CodecLimit pair) {
        return Collections.singletonMap(pair.first, pair.second);
    }

    public static Map mapOf(CodecLimit... pairs) {
        if (pairs.length == 0) {
            return MapUtil.INSTANCE;
        }
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        putAll(map, pairs);
        return map;
    }

    public static void putAll(Map map, CodecLimit[] pairs) {
        for (CodecLimit pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }

    /** A map of the pairs (CodecLimit) in the iterable. */
    public static Map toMap(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object pair : pairs) {
            map.put(((CodecLimit) pair).first, ((CodecLimit) pair).second);
        }
        if (map.isEmpty()) {
            return MapUtil.INSTANCE;
        }
        return map.size() == 1 ? singletonMap(map) : map;
    }

    /** A read-only copy of a map of one entry. */
    public static Map singletonMap(Map map) {
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        return Collections.singletonMap(entry.getKey(), entry.getValue());
    }
}
