// Stand-in for Guava's Sets and Maps helpers (filter, equalsImpl, hashCodeImpl).
package collect;

public class CollectionUtil {
    public static java.util.Set filter(java.util.Set p0, com.google.common.base.Predicate p1) {
        return null;
    }

    public static boolean mapEquals(java.util.Map p0, Object p1) {
        return false;
    }

    public static int setHashCode(java.util.Set p0) {
        return 0;
    }
}
