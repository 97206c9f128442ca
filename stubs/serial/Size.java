// Stand-in for mojo's DataHeader (bindings), the name the app.proto2 structs and unions use.
package serial;

public class Size extends org.chromium.mojo.bindings.DataHeader {
    /** A union's tag (its header's second field). */
    public final int tag;

    public Size(int bytes, int tag) {
        super(bytes, tag);
        this.tag = tag;
    }
}
