package contents;

import app.bridge.HttpFetcher;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * A holder for one object the code hands around (the bridge's EngineHost, an HttpFetcher). Holding
 * an HttpFetcher it is that fetcher's DNS: the system's answer less the addresses the fetcher
 * blocks, so a name cannot lead a page request to a loopback or link-local address.
 */
public final class ContentsClientHolder implements Dns {
    // The held object; the engine side reads it as value.
    public final Object host;
    public final Object value;

    public ContentsClientHolder(Object host) {
        this.host = host;
        this.value = host;
    }

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        HttpFetcher fetcher = (HttpFetcher) this.host;
        List<InetAddress> allowed = new ArrayList<>();
        for (InetAddress address : Dns.SYSTEM.lookup(hostname)) {
            if (!((Boolean) fetcher.addressBlocker.invoke(address)).booleanValue()) {
                allowed.add(address);
            }
        }
        // Nothing left is reported like a name that does not resolve.
        if (allowed.isEmpty()) {
            throw new UnknownHostException(hostname + ": direcciones bloqueadas");
        }
        return allowed;
    }
}
