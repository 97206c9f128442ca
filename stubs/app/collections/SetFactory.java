// Stand-in for Kotlin's kotlin.collections.SetsKt.
package app.collections;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class SetFactory {
    /** A read-only set of the elements, in their order. */
    public static Set setOf(Object[] elements) {
        return SetsKt.setOf(elements);
    }

    /** The elements of set that are not in other, in set's order. */
    public static Set minus(Set set, Iterable other) {
        return SetsKt.minus(set, other);
    }
}
