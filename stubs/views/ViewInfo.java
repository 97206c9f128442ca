// Stand-in for a mojo struct of view info (bindings).
package views;

import bindings.StructDecoder;

public final class ViewInfo extends mojo.MojoStruct {
    public ViewInfo() {
        super(8, 0);
    }

    public static ViewInfo decode(StructDecoder decoder) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }
}
