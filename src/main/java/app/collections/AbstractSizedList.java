/*
 * Adapts java.util.List to two abstract methods: the final size() and remove(int) forward to
 * count() and removeAt(index). Subclasses supply those two plus the usual AbstractList element
 * methods.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMutableList;

public abstract class AbstractSizedList extends AbstractList<Object> implements List<Object>, KMutableList {
    public AbstractSizedList() {
    }

    @Override // java.util.List, java.util.AbstractList
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.List, java.util.AbstractList, java.util.Collection
    public final int size() {
        return count();
    }

    public abstract int count();

    public abstract Object removeAt(int index);

    public AbstractSizedList(int i) {
    }
}
