/*
 * Mojo struct that carries a single long timestamp. encode appends the slot for TYPE and writes
 * the value at offset 8 with putLong.
 */
package pelredex.ui;

import bindings.StructHeader;
import media.codec.Codec;
import mojo.MojoStruct;

public final class LongStruct
        extends MojoStruct {
    public static final StructHeader TYPE;

    public static final StructHeader[] TYPES;

    public long timestamp;

    public LongStruct() {
        super(16, 1);
    }

    @Override
    public void encode(Codec codec) {
        Codec encoder0 = codec.appendSlot(TYPE);
        encoder0.putLong(this.timestamp, 8);
    }

    static {
        TYPES = new StructHeader[]{
                new StructHeader(16, 0)
        };
        TYPE = TYPES[0];
    }
}
