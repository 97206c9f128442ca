// Stand-in for mojo's Struct (bindings), under its shortened name.
package h0;

public abstract class f_2 {
    public final int size;
    public final int version;

    protected f_2(int size, int version) {
        this.size = size;
        this.version = version;
    }

    protected f_2(int version) {
        this(8, version);
    }

    // encode
    public abstract void b(b4.b encoder);
}
