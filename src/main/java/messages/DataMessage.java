/*
 * Encodes a pipe handle and a string into one struct slot described by the single descriptor,
 * Size(24, 0): the handle goes at offset 8 and the label at offset 16.
 */
package messages;

import media.codec.Codec;

import handles.PipeHandle;

import serialization.Size;

import structs.HandleWriter;

public final class DataMessage extends HandleWriter {
    public static final Size[] DESCRIPTORS;

    static {
        DESCRIPTORS = new Size[] {
                new Size(24, 0)
        };
    }

    public static final Size DESCRIPTOR = DESCRIPTORS[0];

    public PipeHandle payload;
    public String label;

    public DataMessage(int size, int alignment) {
        super(size, alignment);
    }

    @Override
    public final void encode(Codec encoder) {
        Codec slot = encoder.appendSlot(DESCRIPTOR);
        slot.addHandle(payload, 8);
        slot.writeString(label, 16, false);
    }
}
