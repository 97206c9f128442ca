/*
 * Mojo struct that carries one boolean. encode appends a slot for TYPE and writes the flag with
 * writeBit at offset 8, bit 0.
 */
package pelredex.ui;

import bindings.StructHeader;
import media.codec.Codec;
import mojo.MojoStruct;

public final class BoolStruct
        extends MojoStruct {
    public static final StructHeader TYPE;

    public static final StructHeader[] TYPES;

    public boolean enabled;

    public BoolStruct() {
        super(16, 1);
    }

    @Override
    public void encode(Codec codec) {
        Codec encoder0 = codec.appendSlot(TYPE);
        encoder0.writeBit(this.enabled, 8, 0);
    }

    static {
        TYPES = new StructHeader[]{
                new StructHeader(16, 0)
        };
        TYPE = TYPES[0];
    }
}
