package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core2.CloseUtil;

public abstract class ArrayUtilsKt extends CloseUtil {
    public static final List asListOf(Object[] objArr) {
        objArr.getClass();
        // The list is a fixed-size view backed by the array, so set() writes through and add or
        // remove throws.
        List asList = Arrays.asList(objArr);
        asList.getClass();
        return asList;
    }

    public static void copyByteRange(int i, int i2, int i3, byte[] bArr, byte[] bArr2) {
        bArr.getClass();
        bArr2.getClass();
        // Arguments are (destination offset, source start, source end exclusive). For example, (0,
        // 2, 5, src, dst) copies src[2..4] into dst[0..2].
        System.arraycopy(bArr, i2, bArr2, i, i3 - i2);
    }

    public static void copyObjectRange(int i, int i2, int i3, Object[] objArr, Object[] objArr2) {
        objArr.getClass();
        objArr2.getClass();
        System.arraycopy(objArr, i2, objArr2, i, i3 - i2);
    }

    public static byte[] copyOfRangeBytes(byte[] bArr, int i, int i2) {
        bArr.getClass();
        // Only the end is checked here; Arrays.copyOfRange itself rejects a start below zero or
        // past the end.
        CloseUtil.checkBounds(i2, bArr.length);
        byte[] copyOfRange = Arrays.copyOfRange(bArr, i, i2);
        copyOfRange.getClass();
        return copyOfRange;
    }

    public static void fillNulls(Object[] objArr, int i, int i2) {
        objArr.getClass();
        Arrays.fill(objArr, i, i2, (Object) null);
    }

    public static List toList(Object[] objArr) {
        int length = objArr.length;
        // An empty array gives the shared empty list and a single element gives a singleton list.
        // Longer arrays are copied into an ArrayList, so changing the result leaves the array
        // untouched.
        if (length == 0) {
            return kotlin.collections.CollectionsKt.emptyList();
        } else if (length != 1) {
            return kotlin.collections.ArraysKt.toMutableList(objArr);
        } else {
            return kotlin.collections.CollectionsKt.listOf(objArr[0]);
        }
    }
}
