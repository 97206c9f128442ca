package app.dns;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A DoH endpoint: an IP to dial plus its hostname and query path.
 */
public final class DohEndpoint {

    /**
     * Each entry pairs a literal IP with a hostname, so the IP can be dialed without first
     * resolving that hostname.
     */
    public static final List PUBLIC_RESOLVERS = CollectionsKt.listOf(new DohEndpoint[]{
            new DohEndpoint("1.1.1.1", "cloudflare-dns.com"),
            new DohEndpoint("8.8.8.8", "dns.google"),
            new DohEndpoint("1.0.0.1", "one.one.one.one"),
            new DohEndpoint("8.8.4.4", "dns.google.com"),
    });

    public final String ip;
    public final String hostname;
    public final String path;
    public final int port;

    public DohEndpoint(String ip, String hostname) {
        this(ip, hostname, 443);
    }

    public DohEndpoint(String ip, String hostname, int port) {
        this.port = port;
        this.ip = ip;
        this.hostname = hostname;
        // Every instance gets the same path, so equality in practice depends only on ip and
        // hostname.
        this.path = "/dns-query";
    }

    /**
     * The endpoints the resolver races: the public ones, or, when the system property
     * xgo.doh.endpoint names a server of this machine as "address:port", the same host names all
     * sent there (runs and tests, which never dial the public resolvers).
     */
    public static List endpoints() {
        String local = System.getProperty("xgo.doh.endpoint");
        if (local == null) {
            return PUBLIC_RESOLVERS;
        }
        int colon = local.lastIndexOf(':');
        ArrayList list = new ArrayList();
        for (Object endpoint : PUBLIC_RESOLVERS) {
            list.add(new DohEndpoint(local.substring(0, colon), ((DohEndpoint) endpoint).hostname, Integer.parseInt(local.substring(colon + 1))));
        }
        return list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DohEndpoint)) {
            return false;
        }
        DohEndpoint dohEndpoint = (DohEndpoint) obj;
        if (!Intrinsics.areEqual(this.ip, dohEndpoint.ip) || !Intrinsics.areEqual(this.hostname, dohEndpoint.hostname) || !Intrinsics.areEqual(this.path, dohEndpoint.path)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // ip, hostname and path must be non-null, because hashCode dereferences them.
        return this.path.hashCode() + (this.ip.hashCode() * 31 + (this.hostname == null ? 0 : this.hostname.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        return "DohEndpoint(ip=" + this.ip + ", hostname=" + this.hostname + ", path=" + this.path + ")";
    }
}
