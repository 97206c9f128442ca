// Stand-in for mojo's Struct (bindings), under its shortened name.
package h0;

import media.codec.Codec;

public abstract class f_2 extends structs.HandleWriter {
    protected f_2(int size, int version) {
        super(size, version);
    }

    protected f_2(int version) {
        this(8, version);
    }

    // encode
    public abstract void b(Codec encoder);

    @Override
    public final void encode(Codec encoder) {
        b(encoder);
    }
}
