// Stand-in for Kotlin's kotlin.collections.MapsKt under its shrunk name.
package app.collections;

import java.util.Map;

/** Short names: j0 toSingletonMap, e0 mapCapacity. */
public final class v_2 {
    public static Map j0(Map map) {
        return MapUtils.singletonMap(map);
    }

    public static int e0(int expectedSize) {
        return MapUtils.mapCapacity(expectedSize);
    }
}
