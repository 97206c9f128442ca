package dns;

import app.dns.DnsResponseException;

/** A DNS wire-format message that cannot be read (Codec's DNS reader). */
public final class DnsFormatException extends DnsResponseException {
    public DnsFormatException(String message) {
        super(message);
    }
}
