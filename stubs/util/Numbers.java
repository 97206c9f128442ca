// Stand-in for Media3's Util.constrainValue.
package util;

public class Numbers {
    public static long constrain(long p0, long p1, long p2) {
        return 0;
    }
}
