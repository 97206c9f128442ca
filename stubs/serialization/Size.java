// Stand-in for mojo's DataHeader (bindings), the name the messages structs use.
package serialization;

public class Size extends bindings.Size {
    public Size(int bytes, int version) {
        super(bytes, version);
    }
}
