/*
 * Compares Comparable values in natural order (order 0) or reversed (any other order). NATURAL and
 * REVERSED are shared instances that reversed() maps onto each other.
 */
package app.sort;

import java.util.Comparator;

public final class ComparableOrder implements Comparator {
    public static final ComparableOrder NATURAL = new ComparableOrder(0);

    public static final ComparableOrder REVERSED = new ComparableOrder(1);

    public final int order;

    public ComparableOrder(int order) {
        this.order = order;
    }

    @Override
    public final Comparator reversed() {
        switch (this.order) {
            case 0:
                return REVERSED;
            default:
                return NATURAL;
        }
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments that are not Comparable throw ClassCastException. The reversed branch swaps
        // the receiver, so b.compareTo(a) gives the opposite sign of natural order.
        switch (this.order) {
            case 0: {
                Comparable a = (Comparable) obj;
                Comparable b = (Comparable) obj2;
                return a.compareTo(b);
            }
            default: {
                Comparable a = (Comparable) obj;
                Comparable b = (Comparable) obj2;
                return b.compareTo(a);
            }
        }
    }
}
