// Stand-in for Guava's com.google.common.collect.Ordering.
package collect;

public abstract class Ordering implements java.util.Comparator {
    public Ordering(int p0) {
    }
}
