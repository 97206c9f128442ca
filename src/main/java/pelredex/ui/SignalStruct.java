/*
 * Mojo struct with no fields, whose encode only appends the slot for TYPE. ShellSession sends it
 * as the body of its activation message.
 */
package pelredex.ui;

import bindings.StructHeader;
import media.codec.Codec;
import mojo.MojoStruct;

public final class SignalStruct extends MojoStruct {
    public static final StructHeader TYPE;

    public static final StructHeader[] TYPES;

    public SignalStruct(int version, int ordinal) {
        super(version, ordinal);
    }

    @Override
    public void encode(Codec codec) {
        codec.appendSlot(TYPE);
    }

    static {
        TYPES = new StructHeader[]{
                new StructHeader(8, 0)
        };
        TYPE = TYPES[0];
    }
}
