/*
 * Encodes a one-case union as a 16-byte block: size 16 at the offset, the tag at offset+4, and for
 * tag 0 the nested IntValueOption handle at offset+8. Other tags write only the size and the tag.
 */
package app.proto2;

import structs.HandleWriter;
import media.codec.Codec;

public final class NestedIntMessage extends HandleWriter {
    public IntValueOption nested;

    @Override
    public final void encodeAt(Codec codec, int offset) {
        codec.putInt(16, offset);
        codec.putInt(this.tag, offset + 4);
        if (this.tag != 0) {
            return;
        }
        codec.encodeHandle(this.nested, offset + 8, false);
    }

    public NestedIntMessage(int i) {
        super(i);
    }
}
