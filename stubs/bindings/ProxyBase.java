// Stand-in for mojo's Interface.AbstractProxy (bindings).
package bindings;

import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import org.chromium.mojo.system.impl.CoreImpl;

public abstract class ProxyBase {
    public final InterfaceHolder holder;

    protected ProxyBase(CoreImpl core, MessageReceiverWithResponder receiver) {
        holder = new InterfaceHolder(core, receiver);
    }
}
