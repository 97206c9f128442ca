/*
 * Value object for a parsed DNS response, holding the response code, the resolved addresses and
 * the TTL in seconds; equality and hash cover all three.
 */
package app.dns;

import java.util.ArrayList;


public final class DnsAnswer {
    public final int rcode;
    public final ArrayList addresses;
    public final long ttlSeconds;

    public DnsAnswer(int rcode, ArrayList addresses, long ttlSeconds) {
        this.rcode = rcode;
        this.addresses = addresses;
        this.ttlSeconds = ttlSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DnsAnswer)) {
            return false;
        }
        DnsAnswer dnsAnswer = (DnsAnswer) obj;
        // The address list is compared with ArrayList.equals, so order matters.
        if (this.rcode != dnsAnswer.rcode || !this.addresses.equals(dnsAnswer.addresses) || this.ttlSeconds != dnsAnswer.ttlSeconds) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long ttl = this.ttlSeconds;
        // The TTL is folded to 32 bits by xoring its halves. Example: rcode 0, an empty list (hash
        // 1) and ttl 300 give (1 + 0) * 31 + 300 = 331.
        return ((this.addresses.hashCode() + (this.rcode * 31)) * 31) + ((int) (ttl ^ (ttl >>> 32)));
    }

    @Override
    public final String toString() {
        return new StringBuilder("DnsAnswer(rcode=").append(this.rcode)
                .append(", addresses=").append(this.addresses).append(", ttlSeconds=").append(this.ttlSeconds).append(")").toString();
    }
}
