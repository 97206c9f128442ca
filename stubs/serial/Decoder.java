// Stand-in for mojo's Decoder (bindings), the name the app.proto2 unions use.
package serial;

import java.nio.ByteBuffer;
import java.util.List;

import serialization.StructReader;

public class Decoder extends StructReader {
    public Decoder() {
    }

    public Decoder(ByteBuffer data, int base, List<?> handles) {
        super(data, base, handles);
    }

    // increaseStackDepth
    public void begin() {
        enterStruct();
    }

    // decreaseStackDepth
    public void end() {
        exitStruct();
    }

    // readDataHeaderForUnion: the union's size and tag at offset
    public Size readHeaderAt(int offset) {
        return new Size(readInt(offset), readInt(offset + 4));
    }

    public Decoder readPointer(int offset, boolean nullable) {
        int at = target(offset, nullable);
        return at < 0 ? null : new Decoder(data, at, handles);
    }

    // readAndValidateDataHeader
    public Size readVersionedHeader(Size[] versions) {
        org.chromium.mojo.bindings.DataHeader header = readHeader(versions);
        return new Size(header.bytes, header.elements);
    }
}
