// Stand-in for a mojo struct (bindings), under its shortened name.
package m6;

public abstract class c_2 extends h0.f_2 {
    protected c_2(int size, int version) {
        super(size, version);
    }
}
