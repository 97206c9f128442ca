// Stand-in for mojo's InterfaceRequest (bindings), the name Codec uses.
package bindings;

public class PendingRequest {
    public org.chromium.mojo.system.MessagePipeHandle pipe;
}
