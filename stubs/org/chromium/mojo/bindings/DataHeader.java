// Stand-in for mojo's DataHeader (bindings): a struct's or array's byte size and version or element count.
package org.chromium.mojo.bindings;

public class DataHeader {
    public final int bytes;
    public final int elements;

    public DataHeader(int bytes, int elements) {
        this.bytes = bytes;
        this.elements = elements;
    }
}
