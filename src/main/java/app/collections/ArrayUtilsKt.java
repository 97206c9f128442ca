/*
 * Static array helpers that make lists from arrays, copy ranges between arrays and fill ranges
 * with null. Each one first calls getClass() on its array arguments, so a null array fails with
 * NullPointerException before any work is done.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core2.CloseUtil;

public abstract class ArrayUtilsKt extends CloseUtil {
    public static final List asListOf(Object[] array) {
        array.getClass();
        // Arrays.asList returns a fixed-size view backed by the array rather than a copy: set
        // writes through to the array, and add or remove throw.
        List list = Arrays.asList(array);
        list.getClass();
        return list;
    }

    public static void copyByteRange(int destinationOffset, int startIndex, int endIndex, byte[] source, byte[] destination) {
        source.getClass();
        destination.getClass();
        // The copy length is endIndex - startIndex, e.g. 2 and 5 copy three bytes. If startIndex
        // is greater than endIndex the length is negative and arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static void copyObjectRange(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        source.getClass();
        destination.getClass();
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static byte[] copyOfRangeBytes(byte[] array, int fromIndex, int toIndex) {
        array.getClass();
        CloseUtil.checkBounds(toIndex, array.length);
        // The result has toIndex - fromIndex elements, e.g. (array, 2, 5) gives three bytes, and
        // copyOfRange throws IllegalArgumentException when fromIndex is greater than toIndex.
        byte[] copy = Arrays.copyOfRange(array, fromIndex, toIndex);
        copy.getClass();
        return copy;
    }

    public static void fillNulls(Object[] array, int fromIndex, int toIndex) {
        array.getClass();
        // toIndex is exclusive; a fromIndex greater than toIndex throws IllegalArgumentException.
        Arrays.fill(array, fromIndex, toIndex, null);
    }

    public static List toList(Object[] array) {
        int length = array.length;
        // An empty array gives the shared empty list and a single element gives a singleton list.
        // Longer arrays are copied into an ArrayList, so changing the result leaves the array
        // untouched.
        if (length == 0) {
            return kotlin.collections.CollectionsKt.emptyList();
        } else if (length != 1) {
            return kotlin.collections.ArraysKt.toMutableList(array);
        } else {
            return kotlin.collections.CollectionsKt.listOf(array[0]);
        }
    }
}
