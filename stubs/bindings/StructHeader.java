// Stand-in for mojo's DataHeader (bindings), the name the pelredex.ui structs use.
package bindings;

public class StructHeader extends Size {
    public StructHeader(int bytes, int version) {
        super(bytes, version);
    }
}
