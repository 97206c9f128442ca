// Stand-in for mojo's MessagePipeHandle (system).
package org.chromium.mojo.system;

public class MessagePipeHandle extends Handle {
    // pass: this handle's ownership goes to the returned one
    public MessagePipeHandle releaseHandle() {
        open = false;
        return new MessagePipeHandle();
    }
}
