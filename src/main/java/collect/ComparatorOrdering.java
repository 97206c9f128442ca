/*
 * Turns a Comparing object into an Ordering by passing every compare call to it. Equality, hash
 * code and text all come from the wrapped object, so two wrappers around equal Comparing values
 * are equal.
 */
package collect;

import app.stream.Comparing;

import java.io.Serializable;

public final class ComparatorOrdering extends Ordering implements Serializable {
    public final Comparing ordering;

    public ComparatorOrdering(Comparing ordering) {
        super(0);
        this.ordering = ordering;
    }

    @Override
    public final int compare(Object a, Object b) {
        return this.ordering.compare(a, b);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only another ComparatorOrdering can be equal; a bare Comparing with the same rule is
        // not.
        if (obj instanceof ComparatorOrdering) {
            return this.ordering.equals(((ComparatorOrdering) obj).ordering);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.ordering.hashCode();
    }

    @Override
    public final String toString() {
        return this.ordering.toString();
    }
}
