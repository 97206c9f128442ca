// Stand-in for Kotlin's kotlin.collections.EmptyList.
package app.collections;

import java.util.AbstractList;
import java.util.RandomAccess;

/** The shared empty read-only list. */
public final class EmptyLists extends AbstractList implements RandomAccess {
    public static final EmptyLists INSTANCE = new EmptyLists();

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }
}
