// Stand-in for Guava's com.google.common.collect.UnmodifiableIterator.
package collect;

public abstract class UnmodifiableIterator implements java.util.Iterator {
}
