/*
 * Presents the slice array[fromIndex, toIndex) as a fixed-size List of Integer, keeping a
 * reference to the array rather than a copy. Reads and set go straight to that array, and subList
 * returns another view over the same array. Lookups search only inside the slice and report
 * positions relative to fromIndex. equals and hashCode follow the List contract, so a view equals
 * any List holding the same Integers in the same order.
 */
package app.ints;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import u3.a_2;
import com.google.common.base.Preconditions;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    public final int[] array;
    public final int fromIndex;
    public final int toIndex;

    public IntArrayView(int fromIndex, int toIndex, int[] array) {
        this.array = array;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final boolean contains(Object obj) {
        // A result of -1 from the search helper is treated as absent.
        return (obj instanceof Integer) && a_2.k(((Integer) obj).intValue(), this.fromIndex, this.toIndex, this.array) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IntArrayView) {
            IntArrayView intArrayView = (IntArrayView) obj;
            int size = size();
            if (intArrayView.size() != size) {
                return false;
            }
            for (int offset = 0; offset < size; offset++) {
                // Each side is indexed from its own fromIndex, so views over different arrays or
                // at different offsets can still be equal.
                if (this.array[this.fromIndex + offset] != intArrayView.array[intArrayView.fromIndex + offset]) {
                    return false;
                }
            }
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, size());
        return Integer.valueOf(this.array[this.fromIndex + index]);
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        for (int position = this.fromIndex; position < this.toIndex; position++) {
            hash = (hash * 31) + this.array[position];
        }
        return hash;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int end = this.toIndex;
            int start = this.fromIndex;
            int found = a_2.k(intValue, start, end, this.array);
            if (found >= 0) {
                // The absolute position is made relative to the slice: with fromIndex 2 and a
                // match at 5, the result is 3.
                return found - start;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        // This is false unconditionally, because subList never builds an empty view; it returns
        // Collections.EMPTY_LIST for from == to instead, and toString likewise reads
        // values[fromIndex] without a size check.
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            // The scan runs backward from toIndex - 1: for array [7, 8, 9, 8, 9] with slice 1..4,
            // searching for 8 stops at index 3 and returns 3 - 1 = 2.
            int index = this.toIndex - 1;
            int start;
            while (true) {
                start = this.fromIndex;
                if (index < start) {
                    index = -1;
                    break;
                }
                if (this.array[index] == intValue) {
                    break;
                }
                index--;
            }
            if (index >= 0) {
                return index - start;
            }
        }
        return -1;
    }

    @Override
    public final Object set(int index, Object obj) {
        Integer num = (Integer) obj;
        Preconditions.checkElementIndex(index, size());
        int position = this.fromIndex + index;
        int[] values = this.array;
        int previous = values[position];
        // getClass throws NullPointerException for a null element before anything is written, so
        // the array is left unchanged.
        num.getClass();
        // The write lands in the shared array, so every view over it sees the new value.
        values[position] = num;
        return Integer.valueOf(previous);
    }

    @Override
    public final int size() {
        return this.toIndex - this.fromIndex;
    }

    @Override
    public final List subList(int from, int to) {
        // from == to == size() is allowed, and it yields an empty list.
        Preconditions.checkPositionIndexes(from, to, size());
        if (from == to) {
            return Collections.EMPTY_LIST;
        }
        int start = this.fromIndex;
        // Offsets are shifted into array positions: a view over 2..6 asked for subList(1, 3)
        // becomes a view over 3..5 of the same array.
        return new IntArrayView(start + from, start + to, this.array);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        int[] values = this.array;
        int position = this.fromIndex;
        sb.append(values[position]);
        while (true) {
            position++;
            if (position < this.toIndex) {
                sb.append(", ");
                sb.append(this.array[position]);
            } else {
                sb.append(']');
                return sb.toString();
            }
        }
    }
}
