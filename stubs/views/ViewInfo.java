// Stand-in for a mojo struct of view info (bindings).
package views;

import bindings.StructDecoder;

public final class ViewInfo extends mojo.MojoStruct {
    public ViewInfo() {
        super(8, 0);
    }

    public static ViewInfo decode(StructDecoder decoder) {
        // a struct with no fields of its own: its header, read and checked
        decoder.readHeader(null);
        return new ViewInfo();
    }
}
