// Stand-in for mojo's Decoder (bindings), the name the pelredex.ui structs use; the stand-in carries no mojo messages.
package bindings;

public class StructDecoder extends serial.Decoder {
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
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    public boolean readBoolean(int offset, int bit) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    public mojosystem.HandleRef readHandle(int offset) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }
}
