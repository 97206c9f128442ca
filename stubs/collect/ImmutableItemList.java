// Stand-in for Guava's com.google.common.collect.RegularImmutableList.
package collect;

public abstract class ImmutableItemList<E> extends ImmutableList<E> {
    /**
     * Left null here, whereas Guava holds an empty list.
     */
    public static ImmutableItemList EMPTY;

    public int size;
}
