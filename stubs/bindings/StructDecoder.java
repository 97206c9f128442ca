// Stand-in for mojo's Decoder (bindings), the name the pelredex.ui structs use.
package bindings;

import app.media.TrackHolder;

import java.nio.ByteBuffer;
import java.util.List;

public class StructDecoder extends serial.Decoder {
    /** A decoder of message's struct: primary holds the bytes, secondary the handles. */
    public StructDecoder(TrackHolder message) {
        super((ByteBuffer) message.primary, 0, (List<?>) message.secondary);
    }

    StructDecoder(ByteBuffer data, int base, List<?> handles) {
        super(data, base, handles);
    }

    // increaseStackDepth
    public void increaseDepth() {
        enterStruct();
    }

    // decreaseStackDepth
    public void decreaseDepth() {
        exitStruct();
    }

    @Override
    public StructDecoder readPointer(int offset, boolean nullable) {
        int at = target(offset, nullable);
        return at < 0 ? null : new StructDecoder(data, at, handles);
    }

    // readHandle: the handle whose index is at offset
    public org.chromium.mojo.system.Handle readHandle(int offset) {
        int index = readInt(offset);
        if (index >= 0) {
            return (org.chromium.mojo.system.Handle) handles.get(index);
        }
        org.chromium.mojo.system.Handle invalid = new org.chromium.mojo.system.Handle();
        invalid.open = false;
        return invalid;
    }
}
