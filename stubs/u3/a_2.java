// Stand-in for Guava's Ints (com.google.common.primitives), under its shortened name.
package u3;

public final class a_2 {
    // indexOf(array, target, start, end), here with the target first
    public static int k(int target, int start, int end, int[] array) {
        return -1;
    }
}
