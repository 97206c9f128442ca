/*
 * Callable that fetches one URL through the probe's client within the timeout. It answers true
 * only when a response arrives with status 204. A null response, or any other code such as 200 or
 * 302, gives false.
 */
package app.network;

import java.util.concurrent.Callable;

public final class Generate204Check implements Callable {
    public final InternetProbe probe;
    public final long timeoutMs;
    public final String url;
    public final ProbeSession session;
    public Generate204Check(InternetProbe probe, String url, long timeoutMs, ProbeSession session) {
        this.probe = probe;
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.session = session;
    }

    @Override
    public final Object call() {
        ProbeResponse response = this.probe.client.fetchResource(this.url, (int) this.timeoutMs, false, this.session);
        Integer statusCode = null;
        if (response != null) {
            statusCode = Integer.valueOf(response.statusCode);
        }
        if (statusCode == null || statusCode.intValue() != 204) {
            return false;
        }
        return true;
    }
}
