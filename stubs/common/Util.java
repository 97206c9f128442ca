// Stand-in for Media3's androidx.media3.common.util.Util.
package common;

public class Util {
    public static String TAG;
}
