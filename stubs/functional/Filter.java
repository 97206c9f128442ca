// Stand-in for Guava's com.google.common.base.Predicate.
package functional;

public interface Filter {
    boolean apply(Object p0);
}
