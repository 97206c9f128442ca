/*
 * Mojo struct with no fields, whose encode only appends its slot. MessageHandler serializes it as
 * the empty response sent back to a request.
 */
package pelredex.ui;

import bindings.StructHeader;
import media.codec.Codec;
import mojo.MojoStruct;

public final class ClearStruct
        extends MojoStruct {
    public static final StructHeader TYPE;

    public ClearStruct(int version, int ordinal) {
        super(version, ordinal);
    }

    @Override
    public void encode(Codec codec) {
        codec.appendSlot(TYPE);
    }

    static {
        TYPE = new StructHeader[]{
                new StructHeader(8, 0)
        }[0];
    }
}
