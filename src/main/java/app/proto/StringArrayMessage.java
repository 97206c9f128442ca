/*
 * Encodes an optional string array into one slot.
 */
package app.proto;

import media.codec.Codec;

public final class StringArrayMessage extends h0.f_2 {
    public static final i6.d_2 HEADER = (new i6.d_2[]{new i6.d_2(16, 0)})[0];
    public String[] values;

    @Override
    public final void b(Codec codec) {
        Codec slot = codec.appendSlot(HEADER);
        String[] strArr = this.values;
        // A null array becomes a null pointer at offset 8, and the method returns before any array
        // is allocated.
        if (strArr == null) {
            slot.writeNullPointer(8, false);
            return;
        }
        // An empty array still allocates an array, with no elements. Element i is written at
        // offset 8 + 8 × i, so index 2 lands at 24.
        Codec array = slot.allocateArray(8, strArr.length, 8, -1);
        for (int i = 0; i < strArr.length; i++) {
            array.writeString(strArr[i], (i * 8) + 8, false);
        }
    }

    public StringArrayMessage(int i, int i1) {
        super(i, i1);
    }
}
