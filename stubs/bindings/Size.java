// Stand-in for mojo's DataHeader (bindings): a struct's or array's byte size and version or element count.
package bindings;

public class Size {
    public final int bytes;
    public final int elements;

    public Size(int bytes, int elements) {
        this.bytes = bytes;
        this.elements = elements;
    }
}
