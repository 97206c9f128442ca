/*
 * Provides one read-only Iterator class over three kinds of source, using position as the shared
 * cursor. For the sequence kind, position instead counts the elements still to skip, and that skip
 * happens lazily inside the first hasNext or next call rather than in the constructor. remove
 * throws for every kind.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

/**
 * Kind 0 walks an AbstractList by index, kind 1 walks an array, and kind 2 wraps an iterator after
 * skipping its first position elements.
 */
public class ElementIterator implements Iterator, KMappedMarker {
    /**
     * Set by the constructor that was used and never changed; each method switches on it.
     */
    public final int kind;
    /**
     * For kinds 0 and 1 this is the index of the next element. For kind 2 it is the remaining skip
     * count, which reaches zero once the skip has finished.
     */
    public int position;
    public final Object source;

    /**
     * The sequence's iterator is taken once, here, so iterating this object consumes that single
     * iterator.
     */
    public ElementIterator(Sequence items, int count) {
        this.kind = 2;
        this.source = items.iterator();
        this.position = count;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                // getSize() is read on every call, so a list that grows or shrinks is seen at
                // once.
                if (this.position < ((kotlin.collections.AbstractList) this.source).getSize()) {
                    return true;
                }
                return false;
            case 1:
                if (this.position < ((Object[]) this.source).length) {
                    return true;
                }
                return false;
            default:
                Iterator it = (Iterator) this.source;
                // The skip stops early if the source runs out. With 3 elements and count 5, three
                // are consumed, position stays at 2 and hasNext returns false.
                while (this.position > 0) {
                    if (!it.hasNext()) {
                        break;
                    }
                    it.next();
                    this.position--;
                }
                if (!it.hasNext()) {
                    return false;
                }
                return true;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (hasNext()) {
                    // position advances only after a successful get, because next is guarded by
                    // hasNext.
                    return ((kotlin.collections.AbstractList) this.source).get(this.position++);
                }
                throw new NoSuchElementException();
            case 1:
                try {
                    return ((Object[]) this.source)[this.position++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment so that position stays at the array length, and every
                    // later call fails the same way.
                    this.position--;
                    throw new NoSuchElementException(e.getMessage());
                }
            default:
                Iterator it = (Iterator) this.source;
                while (this.position > 0 && it.hasNext()) {
                    it.next();
                    this.position--;
                }
                // If skipping exhausted the source, it.next() throws NoSuchElementException
                // itself.
                return it.next();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public ElementIterator(kotlin.collections.AbstractList readOnlyList) {
        this.kind = 0;
        // position keeps its default of 0, so iteration starts at the first element.
        this.source = readOnlyList;
    }

    public ElementIterator(Object[] array) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter(array, "array");
        this.source = array;
    }
}
