// Stand-in for mojo's Struct and Union (bindings), one name for both in the app.proto2 and messages files.
package structs;

public abstract class HandleWriter {
    public final int size;
    public final int version;
    /** A union's tag. */
    public int tag;

    // Struct(size, version)
    protected HandleWriter(int size, int version) {
        this.size = size;
        this.version = version;
    }

    // Union
    protected HandleWriter(int tag) {
        this(16, 0);
        this.tag = tag;
    }
}
