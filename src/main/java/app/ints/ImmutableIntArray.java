/*
 * Holds an int array whose length is fixed at construction and gives it value semantics. Two
 * instances are equal when their lengths and elements match, and the hash and string forms are
 * computed from the elements.
 */
package app.ints;

import java.io.Serializable;

import com.google.common.base.Preconditions;

public final class ImmutableIntArray implements Serializable {
    public static final int EMPTY_LENGTH = 0;
    public final int[] values;

    static {
        new ImmutableIntArray(new int[0]);
    }

    public ImmutableIntArray(int[] values) {
        this.values = values;
        this.length = values.length;
    }

    public final int length;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableIntArray)) {
            return false;
        }
        ImmutableIntArray immutableIntArray = (ImmutableIntArray) obj;
        int otherLength = immutableIntArray.length;
        int thisLength = this.length;
        // Checking the lengths first guarantees that the loop below stays in range for both
        // arrays.
        if (thisLength != otherLength) {
            return false;
        }
        for (int index = 0; index < thisLength; index++) {
            Preconditions.checkElementIndex(index, thisLength);
            int value = this.values[index];
            Preconditions.checkElementIndex(index, otherLength);
            if (value != immutableIntArray.values[index]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        for (int index = 0; index < this.length; index++) {
            // This follows the List.hashCode scheme over Integer values: for [1, 2] the hash is
            // (31 + 1) * 31 + 2 = 994.
            hash = (hash * 31) + this.values[index];
        }
        return hash;
    }

    @Override
    public final String toString() {
        int count = this.length;
        if (count == 0) {
            return "[]";
        }
        // Five characters per element is only an initial capacity; the builder grows as needed.
        StringBuilder sb = new StringBuilder(count * 5);
        sb.append('[');
        sb.append(this.values[0]);
        for (int index = 1; index < count; index++) {
            sb.append(", ");
            sb.append(this.values[index]);
        }
        sb.append(']');
        return sb.toString();
    }
}
