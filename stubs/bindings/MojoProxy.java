// Stand-in for mojo's Interface.Proxy (bindings), the name Codec uses.
package bindings;

public interface MojoProxy extends MojoInterface {
    // getProxyHandler
    ProxyHandler handler();
}
