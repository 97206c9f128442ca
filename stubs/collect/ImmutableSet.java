// Stand-in for Guava's com.google.common.collect.ImmutableSet.
package collect;

public abstract class ImmutableSet extends java.util.AbstractSet {
    public boolean isPartialView() {
        return false;
    }

    public int b(int p0, Object[] p1) {
        return 0;
    }

    /**
     * Gives null; Guava returns a list view of the set.
     */
    public ImmutableList asList() {
        return null;
    }

    public ImmutableList createAsList() {
        return null;
    }
}
