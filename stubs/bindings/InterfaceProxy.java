// Stand-in for mojo's Interface.Proxy (bindings), the name ShellSession uses.
package bindings;

public interface InterfaceProxy extends MojoInterface {
    // getProxyHandler
    InterfaceHolder getHost();
}
