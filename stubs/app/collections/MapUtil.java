// Stand-in for Kotlin's kotlin.collections.EmptyMap.
package app.collections;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The shared empty read-only map. */
public final class MapUtil extends AbstractMap {
    public static final MapUtil INSTANCE = new MapUtil();

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
