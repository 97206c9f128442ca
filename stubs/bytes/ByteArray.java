// Stand-in for Media3's androidx.media3.common.util.ParsableByteArray.
package bytes;

public class ByteArray {
    public byte[] data;

    public int position;

    /**
     * Neither constructor sets data, whereas Media3 allocates or wraps the array.
     */
    public ByteArray(int p0) {
    }

    public ByteArray(byte[] p0) {
    }

    public int readUnsignedByte() {
        return 0;
    }

    public String readString(int p0, java.nio.charset.Charset p1) {
        return null;
    }

    public void skipBytes(int p0) {
    }

    public void setPosition(int p0) {
    }

    public int bytesLeft() {
        return 0;
    }
}
