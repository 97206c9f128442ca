/*
 * Key view of a RegularImmutableMap. It reuses a prepared EntryArray for its list, copying and
 * iteration, and answers membership with a lookup in the backing map. Its size comes from the
 * map's size field, not from the list.
 */
package collect;

import com.google.common.collect.UnmodifiableIterator;

public final class KeySet extends ImmutableSet {
    public final transient RegularImmutableMap backingMap;
    public final transient EntryArray keyList;

    public KeySet(RegularImmutableMap backingMap, EntryArray keyList) {
        this.backingMap = backingMap;
        this.keyList = keyList;
    }

    @Override
    public final ImmutableList asList() {
        return this.keyList;
    }

    @Override
    public final int b(int offset, Object[] dst) {
        return this.keyList.b(offset, dst);
    }

    @Override
    public final boolean contains(Object object) {
        // A key counts as present whenever the map's get returns a non-null value.
        return this.backingMap.get(object) != null;
    }

    @Override
    public final int size() {
        return this.backingMap.size;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final UnmodifiableIterator iterator() {
        return this.keyList.listIterator(0);
    }
}
