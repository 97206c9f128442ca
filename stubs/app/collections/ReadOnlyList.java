// Stand-in for Kotlin's kotlin.collections.AbstractList.
package app.collections;

import java.util.AbstractList;

/** A read-only list: subclasses give count() and get(). */
public abstract class ReadOnlyList extends AbstractList<Object> {
    public ReadOnlyList(int unused) {
    }

    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
