package app.dns;

import java.util.ArrayList;

/**
 * Addresses paired with a timestamp and an expiry time.
 */
public final class TimedAddresses {
    public final ArrayList addresses;
    public final long timestamp;
    public final long expiresAt;

    public TimedAddresses(ArrayList addresses, long timestamp, long expiresAt) {
        this.addresses = addresses;
        this.timestamp = timestamp;
        this.expiresAt = expiresAt;
    }
}
