// Stand-in for mojo's Decoder (bindings), the name the app.proto2 unions use; the stand-in carries no mojo messages.
package serial;

import serialization.StructReader;

public class Decoder extends StructReader {
    // increaseStackDepth
    public void begin() {
        enterStruct();
    }

    // decreaseStackDepth
    public void end() {
        exitStruct();
    }

    // readDataHeaderForUnion
    public Size readHeaderAt(int offset) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    public Decoder readPointer(int offset, boolean nullable) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    // readAndValidateDataHeader
    public Size readVersionedHeader(Size[] versions) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }
}
