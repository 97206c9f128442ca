/*
 * Encodes one handle value by appending a HEADER slot and writing value as a handle at offset 8.
 */
package app.proto;

import media.codec.Codec;

public final class ByteStringMessage extends h0.f_2 {
    public static final i6.d_2 HEADER = (new i6.d_2[]{new i6.d_2(16, 0)})[0];
    public m6.c_2 value;

    @Override
    public final void b(Codec codec) {
        codec.appendSlot(HEADER).encodeHandle(this.value, 8, true);
    }

    public ByteStringMessage(int i, int i1) {
        super(i, i1);
    }
}
