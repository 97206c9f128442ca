package app.dns;

import java.util.ArrayList;

/**
 * Addresses paired with a timestamp and a ttl.
 */
public final class TimedAddresses {
    public final ArrayList addresses;
    public final long timestamp;
    public final long ttl;

    public TimedAddresses(ArrayList addresses, long timestamp, long ttl) {
        this.addresses = addresses;
        this.timestamp = timestamp;
        this.ttl = ttl;
    }
}
