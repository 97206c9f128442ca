// Stand-in for mojo's Interface.Proxy (bindings), the name Codec uses.
package bindings;

import org.chromium.mojo.bindings.Interface;

public interface MojoProxy extends Interface {
    // getProxyHandler
    ProxyHandler handler();
}
