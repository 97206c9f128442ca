/*
 * Holds a four-way union whose tag selects an int, long, count or size payload, written as a
 * 16-byte inline block and read back from offset 8 of its parent. encodeAt and read must agree on
 * the tag order 0 to 3 and on the offsets inside each payload. The int and long payloads carry a
 * value at offset 8, while the count and size payloads carry none and are only header-checked.
 * MultiChoiceWrapper places this block at offset 8.
 */
package app.proto2;

import structs.HandleWriter;
import serial.Size;
import serial.Decoder;
import media.codec.Codec;

public final class MultiChoiceMessage extends HandleWriter {
    public IntOption intOption;
    public LongValueOption int64Option;
    public CountOption countOption;
    public SizeOption sizeOption;

    /**
     * Writes size 16 and the tag at +4, then one handle at +8. Tags 0 to 3 select intOption,
     * int64Option, countOption and sizeOption in that order. Any other tag writes only the header.
     */
    @Override
    public final void encodeAt(Codec codec, int offset) {
        codec.putInt(16, offset);
        codec.putInt(this.tag, offset + 4);
        int currentTag = this.tag;
        if (currentTag != 0) {
            if (currentTag != 1) {
                if (currentTag != 2) {
                    if (currentTag != 3) {
                        return;
                    }
                    codec.encodeHandle(this.sizeOption, offset + 8, false);
                    return;
                }
                codec.encodeHandle(this.countOption, offset + 8, false);
                return;
            }
            codec.encodeHandle(this.int64Option, offset + 8, false);
            return;
        }
        codec.encodeHandle(this.intOption, offset + 8, false);
    }

    public MultiChoiceMessage(int i) {
        super(i);
    }

    public static final MultiChoiceMessage read(Decoder parentReader) {
        Size size = parentReader.readHeaderAt(8);
        // A size of zero at the header means no union, and callers get null.
        if (size.bytes == 0) {
            return null;
        }
        // The tag is assigned only in the known cases below.
        MultiChoiceMessage instance = new MultiChoiceMessage(2);
        switch (size.tag) {
            case 0:
                // Each payload pointer sits at 16, inside the block at 8. A null pointer leaves
                // the field unset but still records the tag.
                Decoder intReader = parentReader.readPointer(16, false);
                if (intReader != null) {
                    // begin and end wrap the nested read, and the finally block keeps end running
                    // if the header check or readInt throws.
                    intReader.begin();
                    try {
                        intReader.readVersionedHeader(IntOption.DESCRIPTORS);
                        IntOption intOption = new IntOption(16, 1);
                        // Read as an int, matching the putInt in IntOption.encode.
                        intOption.value = intReader.readInt(8);
                        instance.intOption = intOption;
                    } finally {
                        intReader.end();
                    }
                }
                instance.tag = 0;
                return instance;
            case 1:
                Decoder int64Reader = parentReader.readPointer(16, false);
                if (int64Reader != null) {
                    int64Reader.begin();
                    try {
                        int64Reader.readVersionedHeader(LongValueOption.DESCRIPTORS);
                        LongValueOption int64Option = new LongValueOption(16, 1);
                        // Must stay readLong at 8 to match putLong in LongValueOption.encode.
                        int64Option.value = int64Reader.readLong(8);
                        instance.int64Option = int64Option;
                    } finally {
                        int64Reader.end();
                    }
                }
                instance.tag = 1;
                return instance;
            case 2:
                Decoder countReader = parentReader.readPointer(16, false);
                if (countReader != null) {
                    countReader.begin();
                    try {
                        countReader.readVersionedHeader(CountOption.DESCRIPTORS);
                        // Count and size payloads have no fields, so only their headers are
                        // checked.
                        CountOption countOption = new CountOption(8, 1);
                        instance.countOption = countOption;
                    } finally {
                        countReader.end();
                    }
                }
                instance.tag = 2;
                return instance;
            case 3:
                Decoder sizeReader = parentReader.readPointer(16, false);
                if (sizeReader != null) {
                    sizeReader.begin();
                    try {
                        sizeReader.readVersionedHeader(SizeOption.DESCRIPTORS);
                        SizeOption sizeOption = new SizeOption(8, 1);
                        instance.sizeOption = sizeOption;
                    } finally {
                        sizeReader.end();
                    }
                }
                instance.tag = 3;
                return instance;
            // An unknown tag leaves every field null and the tag unassigned.
            default:
                return instance;
        }
    }
}
