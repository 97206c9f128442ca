// Stand-in for a library result consumer (Media3's androidx.media3.common.util.Consumer).
package callback;

public interface ResultAcceptor {
    void accept(Object p0);
}
