// Stand-in for Kotlin's kotlin.collections.CollectionsKt under its shrunk name.
package e3;

import java.util.List;

import app.collections.ListFactory;
import kotlin.collections.CollectionsKt;

/** Short names: b0 listOf, c0 listOfNotNull, a0 lastIndex. */
public class k_2 extends ListFactory {
    public static List b0(Object[] elements) {
        return listOf(elements);
    }

    /** The non-null elements, in order. */
    public static List c0(Object[] elements) {
        return CollectionsKt.listOfNotNull(elements);
    }

    /** The index of the last element, -1 for an empty list. */
    public static int a0(List list) {
        return list.size() - 1;
    }
}
