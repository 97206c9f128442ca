package app.proto;

import media.codec.Codec;

public final class ConfigMessage extends h0.f_2 {
    public static final i6.d_2[] HEADERS = {new i6.d_2(48, 0)};
    public static final i6.d_2 HEADER = ConfigMessage.HEADERS[0];

    @Override
    public final void b(Codec codec) {
        Codec slot = codec.D(HEADER);
        slot.y(8, false);
        slot.y(16, true);
        slot.l(0L, 24);
        slot.y(32, true);
        slot.l(0L, 40);
    }

    protected ConfigMessage() {
        super(0);
    }
}
