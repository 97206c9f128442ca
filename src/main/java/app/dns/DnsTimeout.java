package app.dns;

/**
 * System lookup outcome: no answer before the deadline.
 */
public final class DnsTimeout extends DnsLookupResult {
    public static final DnsTimeout INSTANCE = new DnsTimeout();

    private DnsTimeout() {
    }

    @Override
    public final String toString() {
        return "DnsTimeout";
    }
}
