/*
 * Struct with one int written at offset 8, used as the nested value of NestedIntMessage. Size(16,
 * 0) covers offset 8 plus the int. Only DESCRIPTOR is kept here, with no DESCRIPTORS array.
 */
package app.proto2;

import structs.HandleWriter;
import serial.Size;
import media.codec.Codec;

public final class IntValueOption extends HandleWriter {
    public static final Size DESCRIPTOR;

    public int value;

    @Override
    public final void encode(Codec codec) {
        codec.appendSlot(DESCRIPTOR).putInt(this.value, 8);
    }

    public IntValueOption(int i, int i2) {
        super(i, i2);
    }

    static {
        Size[] sizeArr = new Size[1];
        sizeArr[0] = new Size(16, 0);
        DESCRIPTOR = sizeArr[0];
    }
}
