// Stand-in for Media3's androidx.media3.common.util.ParsableByteArray.
package g0;

public class t_2 {
    public byte[] a;

    public int b;

    public int c;

    /**
     * Leaves a null, where Media3 starts with an empty array.
     */
    public t_2() {
    }

    public int a() {
        return 0;
    }

    public int w() {
        return 0;
    }

    public void J(int p0) {
    }

    public void h(byte[] p0, int p1, int p2) {
    }

    public void F(int p0) {
    }

    public void G(byte[] p0, int p1) {
    }

    public void I(int p0) {
    }

    public int C() {
        return 0;
    }

    public String k(java.nio.charset.Charset p0) {
        return null;
    }

    public String u(int p0, java.nio.charset.Charset p1) {
        return null;
    }
}
