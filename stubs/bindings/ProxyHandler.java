// Stand-in for mojo's Interface.Proxy.Handler (bindings).
package bindings;

public final class ProxyHandler {
    /** The proxy's router. */
    public Object router;
    public int version;
}
