package app.network;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class ProbeSession {
    // Pending callbacks, run once the probe has finished.
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    /**
     * Set once the probe ends; volatile so other threads read it without locking.
     */
    public volatile boolean done;
}
