// Stand-in for one of Guava's Ordering implementations.
package collect;

public abstract class p implements java.util.Comparator {
}
