package dns;

import app.dns.FileOperationException;

/** A DNS wire-format message that cannot be read (Codec's DNS reader). */
public final class DnsFormatException extends FileOperationException {
    public DnsFormatException(String message) {
        super(message);
    }
}
