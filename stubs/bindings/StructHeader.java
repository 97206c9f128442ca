// Stand-in for mojo's DataHeader (bindings), the name the pelredex.ui structs use.
package bindings;

import org.chromium.mojo.bindings.DataHeader;

public class StructHeader extends DataHeader {
    public StructHeader(int bytes, int version) {
        super(bytes, version);
    }
}
