/*
 * Shows one column of a flat table of alternating entries as an immutable list. Element i is read
 * from table[2 * i + offset], so offset 0 reads the even slots and offset 1 the odd ones.
 */
package collect;

import java.util.Objects;

import com.google.common.base.Preconditions;

public final class EntryArray extends ImmutableList {
    public final transient int length;
    public final transient int offset;
    public final transient Object[] table;

    public EntryArray(Object[] table, int offset, int length) {
        this.table = table;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    // Reads every second slot of the alternating key/value array, starting at offset
    @Override
    public final Object get(int index) {
        // The bounds check uses length, not the table size; e.g. length 3 with offset 1 reads
        // slots 1, 3 and 5.
        Preconditions.checkElementIndex(index, this.length);
        Object value = this.table[(index * 2) + this.offset];
        // A null slot throws NullPointerException rather than being returned.
        Objects.requireNonNull(value);
        return value;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
