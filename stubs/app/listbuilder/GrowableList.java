// Stand-in for Kotlin's kotlin.collections.builders.ListBuilder (buildList { }).
package app.listbuilder;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/** A list that is filled, then frozen (readOnly); length is its size. */
public final class GrowableList extends AbstractList<Object> {
    public static final GrowableList EMPTY = new GrowableList(0);

    private final ArrayList<Object> items;
    public int length;
    public boolean readOnly;

    public GrowableList(int capacity) {
        this.items = new ArrayList<>(capacity);
    }

    public void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean add(Object element) {
        checkMutable();
        length++;
        return items.add(element);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public Iterator<Object> iterator() {
        return new GrowableListIterator(items.iterator());
    }
}
