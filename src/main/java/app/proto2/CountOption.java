/*
 * Empty struct used as the tag-2 payload of MultiChoiceMessage. encode appends only its slot.
 * Size(8, 0) covers just the bytes before offset 8, where the other option structs start their
 * fields.
 */
package app.proto2;

import structs.HandleWriter;
import serial.Size;
import media.codec.Codec;

public final class CountOption extends HandleWriter {
    public static final Size[] DESCRIPTORS;
    public static final Size DESCRIPTOR;

    @Override
    public final void encode(Codec codec) {
        codec.appendSlot(DESCRIPTOR);
    }

    public CountOption(int i, int i2) {
        super(i, i2);
    }

    static {
        Size[] sizeArr = new Size[1];
        sizeArr[0] = new Size(8, 0);
        DESCRIPTORS = sizeArr;
        DESCRIPTOR = DESCRIPTORS[0];
    }
}
