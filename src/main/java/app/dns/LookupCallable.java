/*
 * Performs one DNS-over-HTTPS lookup as a Callable: it sends the prebuilt query packet to one
 * endpoint through the resolver's client and timeout, then parses the reply for the given host and
 * record type.
 */
package app.dns;

import app.core2.AppUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class LookupCallable implements Callable {
    public final DohResolver resolver;
    public final DohEndpoint endpoint;
    public final byte[] packet;
    public final String host;
    public final int recordType;

    public LookupCallable(DohResolver resolver, DohEndpoint endpoint, byte[] packet, String host, int recordType) {
        this.resolver = resolver;
        this.endpoint = endpoint;
        this.packet = packet;
        this.host = host;
        this.recordType = recordType;
    }

    @Override
    public final Object call() {
        try {
            byte[] response = resolver.dohClient.sendDnsQuery(endpoint, packet, resolver.maxTimeoutMillis);
            return AppUtils.parseDnsResponse(response, host, recordType);
        }
        catch (IOException | IllegalArgumentException exception) {
            return null;
        }
    }
}
