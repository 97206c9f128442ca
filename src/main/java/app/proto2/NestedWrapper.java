/*
 * Struct holding a NestedIntMessage union at offset 8, sized 24 to fit the 16-byte block there.
 * Unlike ChoiceWrapper and MultiChoiceWrapper, encode passes true as the last argument to
 * putUnion.
 */
package app.proto2;

import structs.HandleWriter;
import serial.Size;
import media.codec.Codec;

public final class NestedWrapper extends HandleWriter {
    public static final Size DESCRIPTOR;

    public NestedIntMessage nested;

    @Override
    public final void encode(Codec codec) {
        codec.appendSlot(DESCRIPTOR).putUnion(this.nested, 8, true);
    }

    public NestedWrapper(int i, int i2) {
        super(i, i2);
    }

    static {
        Size[] sizeArr = new Size[1];
        sizeArr[0] = new Size(24, 0);
        DESCRIPTOR = sizeArr[0];
    }
}
