/*
 * Wraps a map and presents it as if the entry under the null key did not exist. Reads such as get,
 * containsKey, containsValue, size, isEmpty, entrySet and keySet skip that entry. Writes, values
 * and toString go straight to the wrapped map.
 */
package media.datasource;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import collect.FilteredSet;

/** View of a map that hides the entry stored under the null key. */
public final class NullKeyHidingMap implements Map {
    /**
     * Backing map; every change goes through to it.
     */
    public final Map delegate;

    public NullKeyHidingMap(Map map) {
        this.delegate = map;
    }

    public void clear() {
        this.delegate.clear();
    }

    public boolean containsKey(Object key) {
        // A null key always reports absent, even when the backing map holds it.
        return key != null && this.delegate.containsKey(key);
    }

    public boolean containsValue(Object obj) {
        // Iterates only the filtered entries, so a value stored only under the null key is not
        // found. The cast expects CollectionUtil.filter to return a FilteredSet.
        Iterator iterator = ((FilteredSet) entrySet()).iterator();
        // A null value is matched with ==, since equals cannot be called on null.
        if (obj == null) {
            while (iterator.hasNext()) {
                if (((Map.Entry) iterator.next()).getValue() == null) {
                    return true;
                }
            }
            return false;
        }
        while (iterator.hasNext()) {
            if (obj.equals(((Map.Entry) iterator.next()).getValue())) {
                return true;
            }
        }
        return false;
    }

    public Set entrySet() {
        // Kind 0 of NonNullFilter drops entries whose key is null.
        return collect.CollectionUtil.filter(this.delegate.entrySet(), new NonNullFilter(0));
    }

    public boolean equals(Object obj) {
        return obj != null && collect.CollectionUtil.mapEquals(this, obj);
    }

    public Object get(Object key) {
        if (key == null) {
            return null;
        }
        // Non-null keys read through to the backing map; the cast to List makes a non-List value
        // throw ClassCastException.
        return (List) this.delegate.get(key);
    }

    public int hashCode() {
        // The hash covers only the visible entries.
        return collect.CollectionUtil.setHashCode(entrySet());
    }

    public boolean isEmpty() {
        // Empty when the backing map is empty or holds only the null key.
        return this.delegate.isEmpty() || (this.delegate.size() == 1 && this.delegate.containsKey(null));
    }

    public Set keySet() {
        // Kind 1 of NonNullFilter drops the null key from the key set view.
        return collect.CollectionUtil.filter(this.delegate.keySet(), new NonNullFilter(1));
    }

    public Object put(Object key, Object value) {
        return this.delegate.put(key, value);
    }

    public void putAll(Map map) {
        this.delegate.putAll(map);
    }

    public Object remove(Object key) {
        return this.delegate.remove(key);
    }

    public int size() {
        // Example: a backing map with keys null, a and b has size 3, so this reports 2.
        return this.delegate.size() - (this.delegate.containsKey(null) ? 1 : 0);
    }

    public String toString() {
        return this.delegate.toString();
    }

    public Collection values() {
        return this.delegate.values();
    }
}
