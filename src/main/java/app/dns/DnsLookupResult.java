package app.dns;

/**
 * Outcome of one system lookup (androidx.emoji2.text.n_2.lookup): an {@link Answer} with the addresses,
 * or one of the singletons {@link DnsNoData}, {@link DnsTimeout} and {@link DnsFailure}.
 */
public abstract class DnsLookupResult {
}
