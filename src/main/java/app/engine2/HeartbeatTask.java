/*
 * Runs a periodic native call for the engine host, reposting itself every 5000 ms until the host
 * is released or has no engine.
 */
package app.engine2;

import J.N;

import app.stream.DispatchCallback;

public final class HeartbeatTask implements Runnable {

    public final EngineBridge host;

    public HeartbeatTask(EngineBridge host) {
        this.host = host;
    }

    @Override
    public final void run() {
        EngineBridge host = this.host;
        if (host.released || host.engine == null) {
            return;
        }
        N.MaR1YOt8(new DispatchCallback(26, host));
        host.handler.postDelayed(this, 5000);
    }
}
