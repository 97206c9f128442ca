// Stand-in for Guava's com.google.common.collect.RegularImmutableMap.
package collect;

public class RegularImmutableMap {
    public int size;

    public Object get(Object p0) {
        return null;
    }
}
