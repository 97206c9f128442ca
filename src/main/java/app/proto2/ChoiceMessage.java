/*
 * Holds a two-way union whose tag picks indexOption (0) or flagOption (1), stored as a 16-byte
 * inline block. encodeAt writes the block at an offset the caller chooses, while read expects it
 * at offset 8 of its parent, where ChoiceWrapper places it. Only the field chosen by the tag is
 * written or filled.
 */
package app.proto2;

import structs.HandleWriter;
import serial.Size;
import serial.Decoder;
import media.codec.Codec;

public final class ChoiceMessage extends HandleWriter {
    public IndexOption indexOption;
    public FlagOption flagOption;

    /**
     * Writes size 16 and then the tag at +4. The payload goes at +8: tag 0 writes indexOption, tag 1
     * writes flagOption, and any other tag writes only the header.
     */
    @Override
    public final void encodeAt(Codec codec, int offset) {
        codec.putInt(16, offset);
        codec.putInt(this.tag, offset + 4);
        int currentTag = this.tag;
        if (currentTag != 0) {
            if (currentTag != 1) {
                return;
            }
            codec.encodeHandle(this.flagOption, offset + 8, false);
            return;
        }
        codec.encodeHandle(this.indexOption, offset + 8, false);
    }

    public ChoiceMessage(int i) {
        super(i);
    }

    public static final ChoiceMessage read(Decoder parentReader) {
        // The block header sits at offset 8. A size of zero there means the union is absent, and
        // null is returned.
        Size size = parentReader.readHeaderAt(8);
        if (size.bytes == 0) {
            return null;
        }
        ChoiceMessage instance = new ChoiceMessage(2);
        int value = size.tag;
        // An unknown tag gives an instance with no option set. Its tag is never assigned, so it
        // keeps whatever the constructor set.
        if (value != 0) {
            if (value != 1) {
                return instance;
            }
            // The payload pointer sits at 16, which is the block at 8 plus the +8 step used by
            // encodeAt. A null pointer leaves flagOption unset but still records tag 1.
            Decoder payload = parentReader.readPointer(16, false);
            if (payload != null) {
                // begin and end bracket each nested read. The finally block runs end even when the
                // header check throws.
                payload.begin();
                try {
                    payload.readVersionedHeader(FlagOption.DESCRIPTORS);
                    // FlagOption has no fields, so nothing more is read after the header check.
                    FlagOption flagOption = new FlagOption(8, 1);
                    instance.flagOption = flagOption;
                } finally {
                    payload.end();
                }
            }
            instance.tag = 1;
            return instance;
        }
        Decoder indexPayload = parentReader.readPointer(16, false);
        if (indexPayload != null) {
            indexPayload.begin();
            try {
                indexPayload.readVersionedHeader(IndexOption.DESCRIPTORS);
                IndexOption indexOption = new IndexOption(8, 1);
                instance.indexOption = indexOption;
            } finally {
                indexPayload.end();
            }
        }
        instance.tag = 0;
        return instance;
    }
}
