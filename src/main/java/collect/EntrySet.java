/*
 * Entry view of a RegularImmutableMap. Iteration and copying go through asList(), which
 * createAsList supplies as an EntryList over the flat entries array. Membership is instead checked
 * by looking the key up in the backing map.
 */
package collect;

import com.google.common.collect.UnmodifiableIterator;

import java.util.Map;

public final class EntrySet extends ImmutableSet {
    public final transient Object[] entries;
    public final transient RegularImmutableMap backingMap;
    public final transient int size;

    public EntrySet(RegularImmutableMap backingMap, Object[] entries, int size) {
        this.backingMap = backingMap;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final int b(int offset, Object[] dst) {
        return this.asList().b(offset, dst);
    }

    @Override
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry is present only if its value is non-null and equals the map's value for its
            // key; e.g. (k, v2) gives false when the map holds (k, v1), and so does any entry
            // whose key is absent.
            if (value != null && value.equals(this.backingMap.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final UnmodifiableIterator iterator() {
        // Iteration follows the order of the pairs in the entries array.
        return this.asList().listIterator(0);
    }

    @Override
    public final ImmutableList createAsList() {
        return new EntryList(this);
    }
}
