// Stand-in for mojo's MessageReceiverWithResponder (bindings).
package org.chromium.mojo.bindings;

public interface MessageReceiverWithResponder extends MessageReceiver {
}
