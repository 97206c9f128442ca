// Stand-in for Kotlin's kotlin.collections.MapsKt under its shrunk name.
package app.collections;

import java.util.Map;

/** Short name: j0 toSingletonMap. */
public final class v_2 {
    public static Map j0(Map map) {
        return MapUtils.singletonMap(map);
    }
}
