// Stand-in for mojo's Struct and Union (bindings), one name for both in the app.proto2 and messages files.
package structs;

import media.codec.Codec;

public abstract class HandleWriter {
    public final int size;
    public final int version;
    /** A union's tag; -1 while none is assigned. */
    public int tag = -1;

    // Struct(size, version)
    protected HandleWriter(int size, int version) {
        this.size = size;
        this.version = version;
    }

    // Union: the int is not its tag; a new union has none
    protected HandleWriter(int unused) {
        this(16, 0);
    }

    // Struct.encode: a struct writes itself at the encoder's end; each struct overrides it
    public void encode(Codec encoder) {
    }

    // Union.encode(encoder, offset): a union writes itself inline at offset; each union overrides it
    public void encodeAt(Codec encoder, int offset) {
    }
}
