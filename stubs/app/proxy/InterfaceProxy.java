// Stand-in for mojo's Interface with its connection error handler (bindings), the name the battery monitor uses.
package app.proxy;

import org.chromium.mojo.system.MojoException;

public interface InterfaceProxy extends org.chromium.mojo.bindings.Interface {
    void close();

    // onConnectionError
    void onEvent(MojoException event);
}
