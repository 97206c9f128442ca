/*
 * Mojo struct that carries one Rect. encode appends the slot for TYPE and writes bounds at offset
 * 8 through encodeHandle.
 */
package pelredex.ui;

import bindings.StructHeader;
import media.codec.Codec;
import mojo.MojoStruct;

import org.chromium.gfx.mojom.Rect;

public final class RectStruct extends MojoStruct {
    public static final StructHeader TYPE;

    public static final StructHeader[] TYPES;

    public Rect bounds;

    public RectStruct(int version, int ordinal) {
        super(version, ordinal);
    }

    @Override
    public void encode(Codec codec) {
        Codec encoder0 = codec.appendSlot(TYPE);
        encoder0.encodeHandle(this.bounds, 8, false);
    }

    static {
        TYPES = new StructHeader[]{
                new StructHeader(16, 0)
        };
        TYPE = TYPES[0];
    }
}
