/*
 * Struct with one long at offset 8, used as the tag-1 payload of MultiChoiceMessage. encode writes
 * it with putLong and MultiChoiceMessage.read reads it back with readLong at the same offset, so
 * the two must change together. Size(16, 0) is 8 plus the 8-byte long.
 */
package app.proto2;

import structs.HandleWriter;
import serial.Size;
import media.codec.Codec;

public final class LongValueOption extends HandleWriter {
    public static final Size[] DESCRIPTORS;
    public static final Size DESCRIPTOR;

    public long value;

    @Override
    public final void encode(Codec codec) {
        codec.appendSlot(DESCRIPTOR).putLong(this.value, 8);
    }

    public LongValueOption(int i, int i2) {
        super(i, i2);
    }

    static {
        Size[] sizeArr = new Size[1];
        sizeArr[0] = new Size(16, 0);
        DESCRIPTORS = sizeArr;
        DESCRIPTOR = DESCRIPTORS[0];
    }
}
