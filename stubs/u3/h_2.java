// Stand-in for Guava's Preconditions (com.google.common.base), under its shortened name.
package u3;

public final class h_2 {
    // checkElementIndex
    public static int f(int index, int size) {
        return index;
    }

    // checkPositionIndexes
    public static void i(int start, int end, int size) {
    }
}
