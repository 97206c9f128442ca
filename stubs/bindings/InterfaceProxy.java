// Stand-in for mojo's Interface.Proxy (bindings), the name ShellSession uses.
package bindings;

import org.chromium.mojo.bindings.Interface;

public interface InterfaceProxy extends Interface {
    // getProxyHandler
    InterfaceHolder getHost();
}
