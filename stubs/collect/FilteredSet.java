// Stand-in for Guava's Sets.FilteredSet.
package collect;

public abstract class FilteredSet extends java.util.AbstractSet {
}
