// Stand-in for Kotlin's kotlin.collections.CollectionsKt (collectionSizeOrDefault).
package app.collections;

import java.util.Collection;

public final class CollectionUtil {
    /** A capacity for a list built from the elements: their count for a Collection, else 10. */
    public static int sizeOrDefault(Iterable elements) {
        return elements instanceof Collection ? ((Collection) elements).size() : 10;
    }
}
