// Stand-in for mojo's CoreImpl (system): the stand-in's pipes connect nothing.
package org.chromium.mojo.system.impl;

import mojosystem.HandlePair;

public final class CoreImpl {
    public static final CoreImpl instance = new CoreImpl();

    // createMessagePipe
    public HandlePair a(Object options) {
        return new HandlePair(new system.PipeHandle(), new system.PipeHandle());
    }
}
