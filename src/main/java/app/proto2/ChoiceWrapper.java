/*
 * Wraps a ChoiceMessage as a struct whose only field is the union at offset 8. The 24 in its Size
 * is that offset plus the 16-byte block that ChoiceMessage.encodeAt writes. encode passes false
 * here, where NestedWrapper passes true.
 */
package app.proto2;

import structs.HandleWriter;
import serial.Size;
import media.codec.Codec;

public final class ChoiceWrapper extends HandleWriter {
    public static final Size[] DESCRIPTORS;
    public static final Size DESCRIPTOR;

    public ChoiceMessage choice;

    @Override
    public final void encode(Codec codec) {
        codec.appendSlot(DESCRIPTOR).putUnion(this.choice, 8, false);
    }

    public ChoiceWrapper(int i, int i2) {
        super(i, i2);
    }

    static {
        Size[] sizeArr = new Size[1];
        sizeArr[0] = new Size(24, 0);
        DESCRIPTORS = sizeArr;
        DESCRIPTOR = DESCRIPTORS[0];
    }
}
