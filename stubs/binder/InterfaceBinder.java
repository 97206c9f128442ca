// Stand-in for mojo's Interface.Manager (bindings).
package binder;

import org.chromium.mojo.bindings.Interface;

public abstract class InterfaceBinder {
    // bind: the stand-in's pipes carry nothing, so nothing is routed to impl
    public void bind(Interface impl, org.chromium.mojo.system.MessagePipeHandle handle) {
    }
}
