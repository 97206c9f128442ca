/*
 * Encodes a struct whose fields all take empty defaults. The class holds no state, so every
 * encoding writes null pointers at offsets 8, 16 and 32 and zero longs at 24 and 40.
 */
package app.proto;

import media.codec.Codec;

public final class ConfigMessage extends h0.f_2 {
    public static final i6.d_2[] HEADERS = {new i6.d_2(48, 0)};
    public static final i6.d_2 HEADER = ConfigMessage.HEADERS[0];

    @Override
    public final void b(Codec codec) {
        Codec slot = codec.appendSlot(HEADER);
        slot.writeNullPointer(8, false);
        slot.writeNullPointer(16, true);
        slot.putLong(0L, 24);
        slot.writeNullPointer(32, true);
        slot.putLong(0L, 40);
    }

    protected ConfigMessage() {
        super(0);
    }
}
