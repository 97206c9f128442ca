/*
 * Encodes one string by appending a slot described by HEADER and writing value as a string at
 * offset 8.
 */
package app.proto;

import media.codec.Codec;

// A struct-like class to serialize a simple string-based request.
public final class StringMessage extends h0.f_2 {
    public static final i6.d_2[] HEADERS = {new i6.d_2(16, 0)};
    /**
     * HEADERS holds exactly one entry, and HEADER aliases it for encoding.
     */
    public static final i6.d_2 HEADER = StringMessage.HEADERS[0];
    public String value;

    @Override
    public final void b(Codec codec) {
        codec.appendSlot(HEADER).writeString(this.value, 8, false);
    }

    public StringMessage(int i, int i1) {
        super(i, i1);
    }
}
