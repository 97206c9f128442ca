// Stand-in for Kotlin's kotlin.collections.ArrayDeque under its shrunk name.
package app.collections;

import java.util.NoSuchElementException;

/** A growable circular buffer: i holds the elements, h is the index of the first one, j the count. */
public final class h_2 {
    public Object[] i = new Object[10];
    public int h;
    public int j;

    public boolean isEmpty() {
        return j == 0;
    }

    public void addLast(Object element) {
        if (j == i.length) {
            Object[] grown = new Object[i.length + (i.length >> 1)];
            for (int k = 0; k < j; k++) {
                grown[k] = i[(h + k) % i.length];
            }
            i = grown;
            h = 0;
        }
        i[(h + j) % i.length] = element;
        j++;
    }

    public Object removeFirst() {
        if (j == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object element = i[h];
        i[h] = null;
        h = (h + 1) % i.length;
        j--;
        return element;
    }
}
