// Stand-in for Media3's androidx.media3.container.NalUnitUtil (peekIntAtPosition).
package k1;

public class a_2 {
    public static int a(byte[] p0, int p1) {
        return 0;
    }
}
