// Stand-in for mojo's Decoder (bindings), the name EnumMessage uses: reads a struct from a message's bytes.
package serialization;

import java.nio.ByteBuffer;
import java.util.List;

public class StructReader {
    /** Nesting depth of the structs being read. */
    public int depth;
    /** The message's bytes, the offset of this struct in them and the message's handles. */
    protected final ByteBuffer data;
    protected final int base;
    protected final List<?> handles;

    public StructReader() {
        this(null, 0, null);
    }

    public StructReader(ByteBuffer data, int base, List<?> handles) {
        this.data = data;
        this.base = base;
        this.handles = handles;
    }

    // increaseStackDepth
    public void enterStruct() {
        depth++;
    }

    // decreaseStackDepth
    public void exitStruct() {
        depth--;
    }

    // readAndValidateDataHeader: the struct's size and version
    public org.chromium.mojo.bindings.DataHeader readHeader(org.chromium.mojo.bindings.DataHeader[] versions) {
        int bytes = readInt(0);
        if (bytes < 8) {
            throw new DecodeException("Incorrect header size.");
        }
        return new org.chromium.mojo.bindings.DataHeader(bytes, readInt(4));
    }

    public int readInt(int offset) {
        return data.getInt(base + offset);
    }

    public long readLong(int offset) {
        return data.getLong(base + offset);
    }

    public boolean readBoolean(int offset, int bit) {
        return (data.get(base + offset) & (1 << bit)) != 0;
    }

    /** Where the pointer at offset leads (pointers count from their own place), or -1 for null. */
    protected int target(int offset, boolean nullable) {
        long pointer = readLong(offset);
        if (pointer == 0) {
            if (!nullable) {
                throw new DecodeException("Trying to decode null pointer for a non-nullable type.");
            }
            return -1;
        }
        long at = base + offset + pointer;
        // A struct's or array's 8-byte header must lie inside the message.
        if (pointer < 0 || at + 8 > data.limit()) {
            throw new DecodeException("Trying to access out of range memory.");
        }
        return (int) at;
    }

    // readString: an array of UTF-8 bytes (8-byte header: size and count)
    public String readString(int offset, boolean nullable) {
        int at = target(offset, nullable);
        if (at < 0) {
            return null;
        }
        byte[] bytes = new byte[data.getInt(at + 4)];
        ByteBuffer view = data.duplicate();
        view.position(at + 8);
        view.get(bytes);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
