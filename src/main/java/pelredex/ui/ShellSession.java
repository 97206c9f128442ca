/*
 * Proxy for the shell interface built on ProxyBase. getHost exposes the holder. sendShellActivate
 * serializes an empty SignalStruct under message header 1 and hands it to the holder's receiver
 * with no responder attached.
 */
package pelredex.ui;

import bindings.InterfaceHolder;
import bindings.InterfaceProxy;
import org.chromium.mojo.bindings.MessageHeader;
import bindings.ProxyBase;
import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import mojo.MojoStruct;

import org.chromium.mojo.system.impl.CoreImpl;

public final class ShellSession
        extends ProxyBase implements InterfaceProxy
{
    public ShellSession( CoreImpl core, MessageReceiverWithResponder receiver)
    {
        super(core, receiver);
    }

    @Override
    public final InterfaceHolder getHost()
    {
        return holder;
    }

    public void sendShellActivate()
    {
        MojoStruct message = new SignalStruct(8, 1);
        InterfaceHolder dispatcher = holder;
        dispatcher.receiver.handleMessage(message.serializeWithHeader(dispatcher.core, new MessageHeader(1)));
    }
}
