/*
 * Callable submitted by runProbe to its pool. It fetches the probe's version URL through the
 * client within timeoutMs, passing true as the third flag where the 204 checks pass false.
 * runProbe casts the returned value to ProbeResponse.
 */
package app.network;

import java.util.concurrent.Callable;

public final class ProbeTask implements Callable {
    public final InternetProbe probe;
    public final long timeoutMs;
    public final ProbeSession session;
    public ProbeTask(InternetProbe probe, long timeoutMs, ProbeSession session) {
        this.probe = probe;
        this.timeoutMs = timeoutMs;
        this.session = session;
    }

    @Override
    public final Object call() {
        return this.probe.client.fetchResource(this.probe.versionUrl, (int) this.timeoutMs, true, this.session);
    }
}
