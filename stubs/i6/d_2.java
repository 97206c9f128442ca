// Stand-in for mojo's DataHeader (bindings), under its shortened name.
package i6;

public final class d_2 {
    public final int a;
    public final int b;

    public d_2(int size, int elementsOrVersion) {
        a = size;
        b = elementsOrVersion;
    }
}
