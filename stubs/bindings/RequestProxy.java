// Stand-in for mojo's InterfaceRequest (bindings), the name ShellHandle uses.
package bindings;

public final class RequestProxy {
    public final system.PipeHandle pipe;

    public RequestProxy(system.PipeHandle pipe) {
        this.pipe = pipe;
    }
}
