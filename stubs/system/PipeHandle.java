// Stand-in for mojo's MessagePipeHandle (system), the name ShellHandle uses.
package system;

import org.chromium.mojo.system.impl.CoreImpl;

public class PipeHandle extends org.chromium.mojo.system.MessagePipeHandle {
    public CoreImpl getCore() {
        return CoreImpl.instance;
    }
}
