// Stand-in for mojo's Interface.AbstractProxy.HandlerImpl (bindings): a proxy's core, receiver and version.
package bindings;

import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import org.chromium.mojo.system.impl.CoreImpl;

public final class InterfaceHolder {
    public final CoreImpl core;
    public final MessageReceiverWithResponder receiver;
    public int version;

    public InterfaceHolder(CoreImpl core, MessageReceiverWithResponder receiver) {
        this.core = core;
        this.receiver = receiver;
    }
}
