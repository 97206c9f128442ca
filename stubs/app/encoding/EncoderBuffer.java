// Stand-in for mojo's MessagePipeHandle (system), the name AppUtils uses.
package app.encoding;

import org.chromium.mojo.system.impl.CoreImpl;

public class EncoderBuffer extends system.PipeHandle {
    // getCore
    public CoreImpl getCoreImpl() {
        return getCore();
    }
}
