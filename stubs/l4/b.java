// Stand-in for OkHttp's okhttp3.internal.Util (its empty byte array).
package l4;

public final class b {
    public static final byte[] a = new byte[0];
}
