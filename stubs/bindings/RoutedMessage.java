// Stand-in for mojo's ServiceMessage (bindings), a message with its header.
package bindings;

public class RoutedMessage {
    public final Object payload;
    public final NetworkConfig header;

    public RoutedMessage(Object payload, NetworkConfig header) {
        this.payload = payload;
        this.header = header;
    }
}
