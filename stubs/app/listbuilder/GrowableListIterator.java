// Stand-in for Kotlin's kotlin.collections.builders.ListBuilder.Itr.
package app.listbuilder;

import java.util.Iterator;

/** Walks a GrowableList. */
public final class GrowableListIterator implements Iterator<Object> {
    private final Iterator<Object> items;

    GrowableListIterator(Iterator<Object> items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
