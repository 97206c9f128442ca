package app.dns;

/**
 * System lookup outcome: the name has no addresses (the resolver answered, but with nothing).
 */
public final class DnsNoData extends DnsLookupResult {
    public static final DnsNoData INSTANCE = new DnsNoData();

    private DnsNoData() {
    }

    @Override
    public final String toString() {
        return "DnsNoData";
    }
}
