// Stand-in for mojo's MessagePipeHandle (system).
package mojosystem;

public class PipeHandle extends HandleRef {
    // pass: this handle's ownership goes to the returned one
    public PipeHandle releaseHandle() {
        open = false;
        return new PipeHandle();
    }
}
