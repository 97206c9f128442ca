// Stand-in for mojo's InterfaceRequest (bindings), the name ShellHandle uses.
package bindings;

public final class RequestProxy extends PendingRequest {
    public RequestProxy(system.PipeHandle pipe) {
        this.pipe = pipe;
    }
}
