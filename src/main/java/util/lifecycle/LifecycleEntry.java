/*
 * Map entry that pairs an observer key with its state and carries next and previous links for a
 * doubly linked list. The pair cannot change after construction. The hash is the key hash XOR the
 * value hash, the form Map.Entry specifies.
 */
package util.lifecycle;

import androidx.lifecycle.n_2;
import androidx.lifecycle.p;

import java.util.Map;

public final class LifecycleEntry implements Map.Entry {
    public LifecycleEntry next;

    public LifecycleEntry previous;

    public final n_2 key;

    public final p value;

    public LifecycleEntry(n_2 observer, p observerState) {
        key = observer;
        value = observerState;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public Object setValue(Object object) {
        // Always throws, since key and value are final.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public boolean equals(Object object) {
        if (object != this) {
            // Only another LifecycleEntry can be equal, and only when key and value match; any
            // other Map.Entry with the same pair is not equal.
            if (object instanceof LifecycleEntry) {
                var entry = (LifecycleEntry) object;
                return key.equals(entry.key) && value.equals(entry.value);
            }

            return false;
        }

        return true;
    }

    public int hashCode() {
        // Key and value must both be non-null here, or this throws.
        return key.hashCode() ^ value.hashCode();
    }

    public String toString() {
        return key + "=" + value;
    }
}
