// Stand-in for mojo's DataHeader (bindings), the name the messages structs use.
package serialization;

public class Size extends org.chromium.mojo.bindings.DataHeader {
    public Size(int bytes, int version) {
        super(bytes, version);
    }
}
