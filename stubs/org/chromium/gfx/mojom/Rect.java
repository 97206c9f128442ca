// Stand-in for mojo's gfx.mojom.Rect struct.
package org.chromium.gfx.mojom;

import bindings.StructDecoder;

public final class Rect extends mojo.MojoStruct {
    public Rect() {
        super(24, 0);
    }

    public static Rect decode(StructDecoder decoder) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }
}
