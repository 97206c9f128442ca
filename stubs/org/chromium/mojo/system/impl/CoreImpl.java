// Stand-in for mojo's CoreImpl (system): the stand-in's pipes connect nothing.
package org.chromium.mojo.system.impl;

import org.chromium.mojo.system.Pair;

public final class CoreImpl {
    public static final CoreImpl instance = new CoreImpl();

    // createMessagePipe
    public Pair a(Object options) {
        return new Pair(new system.PipeHandle(), new system.PipeHandle());
    }
}
