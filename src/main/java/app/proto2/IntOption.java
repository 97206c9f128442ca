package app.proto2;

import structs.HandleWriter;
import serial.Size;
import media.codec.Codec;

/**
 * Holds an int. It is written with putInt at offset 8 and read back with
 * readInt.
 */
public final class IntOption extends HandleWriter {
    public static final Size[] DESCRIPTORS;
    public static final Size DESCRIPTOR;

    public int value;

    @Override
    public final void encode(Codec codec) {
        codec.appendSlot(DESCRIPTOR).putInt(this.value, 8);
    }

    public IntOption(int i, int i2) {
        super(i, i2);
    }

    static {
        Size[] sizeArr = new Size[1];
        sizeArr[0] = new Size(16, 0);
        DESCRIPTORS = sizeArr;
        DESCRIPTOR = DESCRIPTORS[0];
    }
}
