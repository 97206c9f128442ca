package app.proto;

import media.codec.Codec;

// A struct with no fields; encoding writes only its header.
public final class EmptyMessage extends h0.f_2 {
    public static final i6.d_2[] HEADERS = {new i6.d_2(8, 0)};
    public static final i6.d_2 HEADER = EmptyMessage.HEADERS[0];

    @Override
    public final void b(Codec codec) {
        codec.appendSlot(HEADER);
    }

    protected EmptyMessage() {
        super(0);
    }
}
