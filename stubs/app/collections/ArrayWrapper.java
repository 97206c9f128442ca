// Stand-in for Kotlin's kotlin.collections.ArrayAsCollection.
package app.collections;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/** A read-only collection view of an array. */
public final class ArrayWrapper extends AbstractCollection {
    public final Object[] values;

    public ArrayWrapper(Object[] values, boolean isVarargs) {
        this.values = values;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(values).iterator();
    }
}
