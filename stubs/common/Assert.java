// Stand-in for Media3's androidx.media3.common.util.Assertions.
package common;

public class Assert {
    public static void checkState(boolean p0) {
    }

    public static void checkArgument(boolean p0) {
    }
}
