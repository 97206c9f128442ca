// Stand-in for Media3's androidx.media3.common.util.ParsableBitArray.
package d2;

public class f_2 {
    public byte[] b;

    public f_2(byte[] p0, int p1) {
    }

    public void r(int p0) {
    }

    public int j(int p0) {
        return 0;
    }

    public void u(int p0) {
    }
}
