/*
 * Shows the pairs in an EntrySet's flat entries array as an immutable list of map entries. Each
 * get builds a new SimpleImmutableEntry, and the size is the EntrySet's size field.
 */
package collect;

import java.util.AbstractMap;
import java.util.Objects;

import com.google.common.base.Preconditions;

public final class EntryList extends ImmutableList {
    public final EntrySet entrySet;

    public EntryList(EntrySet entrySet) {
        this.entrySet = entrySet;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    // Keys and values alternate in the backing array
    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.entrySet.size);
        // Entry 2, for example, is read from slots 4 and 5; a null in either slot throws
        // NullPointerException.
        Object key = this.entrySet.entries[index * 2];
        Objects.requireNonNull(key);
        Object value = this.entrySet.entries[(index * 2) + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return this.entrySet.size;
    }
}
