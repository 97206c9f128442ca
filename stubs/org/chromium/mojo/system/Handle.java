// Stand-in for mojo's Handle (system).
package org.chromium.mojo.system;

public class Handle {
    /** The stand-in's handles are open until closed. */
    public boolean open = true;

    public boolean isValid() {
        return open;
    }

    // toMessagePipeHandle
    public system.PipeHandle toPipeHandle() {
        return new system.PipeHandle();
    }
}
