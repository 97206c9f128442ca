// Stand-in for mojo's RouterImpl (bindings).
package org.chromium.mojo.bindings;

public class RouterImpl implements MessageReceiverWithResponder {
    public final system.PipeHandle handle;
    public final Connector connector = new Connector();
    public boolean started;

    public RouterImpl(system.PipeHandle handle) {
        this.handle = handle;
    }

    // accept: the stand-in's pipes carry nothing, so nothing is sent
    @Override
    public boolean handleMessage(app.media.TrackHolder message) {
        return false;
    }

    public void start() {
        started = true;
    }

    // passHandle
    public org.chromium.mojo.system.Handle passHandle() {
        return handle.releaseHandle();
    }

    /** The router's Connector. */
    public static final class Connector {
        public DelegatingConnectionErrorHandler errorHandler;
    }
}
