// Stand-in for mojo's Decoder (bindings), the name EnumMessage uses; the stand-in carries no mojo messages.
package serialization;

public class StructReader {
    /** Nesting depth of the structs being read. */
    public int depth;

    // increaseStackDepth
    public void enterStruct() {
        depth++;
    }

    // decreaseStackDepth
    public void exitStruct() {
        depth--;
    }

    public bindings.Size readHeader(bindings.Size[] versions) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    public int readInt(int offset) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    public long readLong(int offset) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    public String readString(int offset, boolean nullable) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }
}
