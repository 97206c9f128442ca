package app.dns;

/**
 * System lookup outcome: the lookup failed for another reason.
 */
public final class DnsFailure extends DnsLookupResult {
    public static final DnsFailure INSTANCE = new DnsFailure();

    private DnsFailure() {
    }

    @Override
    public final String toString() {
        return "DnsFailure";
    }
}
