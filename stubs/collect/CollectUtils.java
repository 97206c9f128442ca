// Stand-in for Guava's CollectPreconditions and Lists helpers.
package collect;

public class CollectUtils {
    public static int checkNonnegative(int p0, String p1) {
        return 0;
    }

    public static java.util.List transform(java.util.List p0, Object p1) {
        return null;
    }
}
