/*
 * Presents an array of enum constants as a Kotlin list, using each constant's ordinal as its
 * index. This lets contains and indexOf check a single slot instead of scanning the array. The
 * lookups only work when values is in ordinal order.
 */
package app.enums;

import kotlin.collections.AbstractList;

import java.io.Serializable;

public final class EnumValueList
extends AbstractList
implements Serializable {
    public final Enum[] values;

    public EnumValueList(Enum[] values) {
        super();
        this.values = values;
    }

    @Override
    public final int getSize() {
        return this.values.length;
    }

    @Override
    public final boolean contains(Object element) {
        // A constant counts as present only if the slot at its ordinal holds that same instance.
        // For example, a constant with ordinal 2 is compared only with values[2], and a constant
        // from another enum fails the identity check.
        if (element instanceof Enum) {
            Enum entry = (Enum) element;
            int ordinal = entry.ordinal();
            Enum found;
            // The range check returns null instead of throwing when an ordinal from a larger enum
            // exceeds the array.
            if (ordinal >= 0 && ordinal < this.values.length) {
                found = this.values[ordinal];
            } else {
                found = null;
            }
            return found == entry;
        }
        return false;
    }

    @Override
    public final Object get(int index) {
        int length = this.values.length;
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        }
        return this.values[index];
    }

    @Override
    public final int indexOf(Object element) {
        int result;
        if (!(element instanceof Enum)) {
            result = -1;
        } else {
            Enum entry = (Enum) element;
            int ordinal = entry.ordinal();
            Enum found;
            if (ordinal >= 0 && ordinal < this.values.length) {
                found = this.values[ordinal];
            } else {
                found = null;
            }
            if (found == entry) {
                result = ordinal;
            } else {
                result = -1;
            }
        }
        return result;
    }

    @Override
    public final int lastIndexOf(Object element) {
        // When values is in ordinal order, a constant appears in at most one slot, so its first
        // and last index are the same.
        return this.indexOf(element);
    }
}
