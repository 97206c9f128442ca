// Stand-in for Guava's com.google.common.collect.UnmodifiableListIterator.
package collect;

public abstract class ReadOnlyIterator extends UnmodifiableIterator implements java.util.ListIterator {
}
