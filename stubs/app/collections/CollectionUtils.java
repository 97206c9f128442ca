// Stand-in for Kotlin's kotlin.collections.CollectionsKt (Iterable and Collection extensions).
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CollectionUtils {
    /** A new list of the collection's elements followed by the other's. */
    public static ArrayList plus(Collection collection, Iterable other) {
        ArrayList result = new ArrayList(collection);
        for (Object element : other) {
            result.add(element);
        }
        return result;
    }

    public static ArrayList plus(Collection collection, Object element) {
        ArrayList result = new ArrayList(collection.size() + 1);
        result.addAll(collection);
        result.add(element);
        return result;
    }

    public static List toList(Iterable elements) {
        return CollectionsKt.toList(elements);
    }

    public static Set toSet(Iterable elements) {
        return CollectionsKt.toSet(elements);
    }

    /** The first element; NoSuchElementException when there is none. */
    public static Object first(Iterable elements) {
        return CollectionsKt.first(elements);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The one element; an exception when there are none or several. */
    public static Object onlyElement(Iterable elements) {
        return CollectionsKt.single(elements);
    }

    /** A sorted copy; the sort is stable. */
    public static List sortedWith(Iterable elements, Comparator comparator) {
        return CollectionsKt.sortedWith(elements, comparator);
    }

    /**
     * The elements joined by separator, each passed through transform when it is not null. The
     * last argument is the compiler's mask of defaulted arguments (prefix, postfix, limit).
     */
    public static String joinToString(Iterable elements, String separator, Function1 transform, int defaults) {
        return CollectionsKt.joinToString(elements, separator, "", "", -1, "...", transform);
    }
}
