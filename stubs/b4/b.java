// Stand-in for mojo's Encoder (bindings), under its shortened name; the stand-in carries no mojo messages.
package b4;

public final class b {
    // getEncoderAtDataOffset
    public b D(i6.d_2 header) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    // encode(String)
    public void q(String value, int offset, boolean nullable) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    // encode(Struct)
    public void m(h0.f_2 value, int offset, boolean nullable) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    // encodeNullPointer
    public void y(int offset, boolean nullable) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    // encode(long)
    public void l(long value, int offset) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }

    // encoderForArray
    public b z(int elementSize, int length, int offset, int expectedLength) {
        throw new UnsupportedOperationException("no mojo messages in the stand-in");
    }
}
