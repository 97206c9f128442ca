/*
 * Combines two comparators of type p into one Ordering: the first gives the main order and the
 * second breaks its ties. Equality and hash code use Arrays.equals and Arrays.hashCode over both
 * comparators, so the same two comparators in swapped order count as a different ordering.
 */
package collect;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import collect.p;

public final class CompoundOrdering extends Ordering implements Serializable {
    public final Comparator[] comparators;

    public CompoundOrdering(p up, p down) {
        super(0);
        // Order matters: up is asked first, and down only decides when up reports a tie.
        this.comparators = new Comparator[]{up, down};
    }

    // The first comparator that does not report equality decides the order
    @Override
    public final int compare(Object a, Object b) {
        for (int i = 0; i < this.comparators.length; i++) {
            int result = this.comparators[i].compare(a, b);
            if (result != 0) {
                return result;
            }
        }
        // Both comparators returned 0, so the elements tie, e.g. two items equal under both rules.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CompoundOrdering) {
            return Arrays.equals(this.comparators, ((CompoundOrdering) obj).comparators);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    @Override
    public final String toString() {
        return "Ordering.compound(" + Arrays.toString(this.comparators) + ")";
    }
}
