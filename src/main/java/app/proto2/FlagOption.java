/*
 * Empty struct carried by ChoiceMessage when the tag is 1. encode appends a slot and writes
 * nothing more, and ChoiceMessage.read checks its header against DESCRIPTORS and reads no fields.
 */
package app.proto2;

import structs.HandleWriter;
import serial.Size;
import media.codec.Codec;

public final class FlagOption extends HandleWriter {
    public static final Size[] DESCRIPTORS;
    public static final Size DESCRIPTOR;

    @Override
    public final void encode(Codec codec) {
        codec.appendSlot(DESCRIPTOR);
    }

    public FlagOption(int i, int i2) {
        super(i, i2);
    }

    static {
        Size[] sizeArr = new Size[1];
        sizeArr[0] = new Size(8, 0);
        DESCRIPTORS = sizeArr;
        DESCRIPTOR = DESCRIPTORS[0];
    }
}
