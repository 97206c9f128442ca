// Stand-in for Guava's com.google.common.collect.ImmutableList.
package collect;

public abstract class ImmutableList<E> extends java.util.AbstractList<E> {
    public static com.google.common.collect.UnmodifiableListIterator EMPTY_ITERATOR;

    /**
     * Every factory and builder method here gives null, whereas Guava returns a list or a builder.
     */
    public static ImmutableList copyOf(Object[] p0) {
        return null;
    }

    public static ImmutableList ofList(ArrayBackedList p0) {
        return null;
    }

    public static <E> Builder<E> builder() {
        return null;
    }

    public boolean isPartialView() {
        return false;
    }

    public int b(int p0, Object[] p1) {
        return 0;
    }

    public com.google.common.collect.UnmodifiableListIterator listIterator(int p0) {
        return null;
    }

    public static class Builder<E> extends ImmutableListBuilder {
        public Builder<E> add(E element) {
            return null;
        }

        public ImmutableItemList<E> build() {
            return null;
        }
    }
}
