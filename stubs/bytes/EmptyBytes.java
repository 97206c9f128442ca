// Stand-in for Media3's Util.EMPTY_BYTE_ARRAY.
package bytes;

public class EmptyBytes {
    public static byte[] BYTES;
}
