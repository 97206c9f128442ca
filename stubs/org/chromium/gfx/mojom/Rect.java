// Stand-in for mojo's gfx.mojom.Rect struct.
package org.chromium.gfx.mojom;

import bindings.StructDecoder;

public final class Rect extends mojo.MojoStruct {
    public Rect() {
        super(24, 0);
    }

    public static Rect decode(StructDecoder decoder) {
        // a struct with no fields of its own: its header, read and checked
        decoder.readHeader(null);
        return new Rect();
    }
}
