// Stand-in for mojo's RouterImpl (bindings), the name AppUtils uses.
package app.net;

import app.bindings.Binding;
import app.encoding.EncoderBuffer;

public class ProxyCall extends org.chromium.mojo.bindings.RouterImpl {
    public final Header header = new Header();
    /** The receiver of incoming messages. */
    public Binding binding;

    public ProxyCall(EncoderBuffer handle) {
        super(handle);
    }

    /** The router's Connector. */
    public static final class Header {
        /** Told of connection errors. */
        public InterfaceProxy proxy;
    }
}
