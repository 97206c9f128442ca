/*
 * Reads and writes a struct holding an int enum value and a string name, using one descriptor both
 * to check the header and to encode. parseFrom enters the struct and reads the int at offset 8 and
 * the string at offset 16. It exits the struct in finally even when decoding throws. encode writes
 * the same fields at the same offsets.
 */
package messages;

import media.codec.Codec;

import serialization.DecodeException;
import serialization.Size;
import serialization.StructReader;

import structs.HandleWriter;

public final class EnumMessage extends HandleWriter {
    public static final Size[] DESCRIPTORS;

    static {
        DESCRIPTORS = new Size[] {
                new Size(24, 0)
        };
    }

    public static final Size DESCRIPTOR = DESCRIPTORS[0];

    public int enumValue;
    public String name;

    public EnumMessage(int size, int alignment) {
        super(size, alignment);
    }

    public static EnumMessage parseFrom(StructReader input) {
        if (input == null) {
            return null;
        }
        input.enterStruct();
        try {
            input.readHeader(DESCRIPTORS);

            EnumMessage result = new EnumMessage(24, 1);

            int value = input.readInt(8);
            // Only 0, 1 and 2 are accepted; for example 3 or -1 throws DecodeException before any
            // field of result is set.
            if (value < 0 || value > 2) {
                throw new DecodeException("Invalid enum value.");
            }
            result.enumValue = value;
            result.name = input.readString(16, false);
            return result;
        } finally {
            input.exitStruct();
        }
    }

    @Override
    public final void encode(Codec encoder) {
        Codec slot = encoder.appendSlot(DESCRIPTOR);
        slot.putInt(enumValue, 8);
        slot.writeString(name, 16, false);
    }
}
