// Stand-in for Kotlin's kotlin.collections.CollectionsKt (listOf).
package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class ListFactory {
    /** A fixed-size list backed by the array. */
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** An immutable list of one element. */
    public static List listOf(Object element) {
        return CollectionsKt.listOf(element);
    }
}
