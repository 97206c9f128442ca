// Stand-in for Guava's com.google.common.collect.ImmutableList.Builder.
package collect;

public class ListBuilder {
    public ListBuilder(int p0) {
    }

    public void add(Object p0) {
    }

    /**
     * Gives null, unlike Guava's built list.
     */
    public ArrayBackedList build() {
        return null;
    }
}
