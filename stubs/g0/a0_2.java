// Stand-in for Media3's androidx.media3.common.util.Util.
package g0;

public class a0_2 {
    public static String a;

    public static byte[] b_2;

    // binarySearchCeil
    public static int a(long[] array, long value, boolean inclusive) {
        return 0;
    }
}
