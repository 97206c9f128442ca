// Stand-in for mojo's Interface with its connection error handler (bindings), the name the battery monitor uses.
package app.proxy;

import app.event.Event;

public interface InterfaceProxy extends bindings.MojoInterface {
    void close();

    // onConnectionError
    void onEvent(Event event);
}
