// Stand-in for Media3's androidx.media3.common.util.Util.
package util;

public class Util {
    public static String DEVICE_NAME;

    /**
     * Always 0, unlike Media3's search.
     */
    public static int binarySearchCeil(long[] p0, long p1, boolean p2) {
        return 0;
    }
}
