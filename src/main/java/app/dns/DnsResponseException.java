/*
 * An IOException for DNS response failures, built either from a plain message or from a file, an
 * optional second file and a reason.
 */
package app.dns;

import java.io.File;
import java.io.IOException;

public class DnsResponseException extends IOException {

    public DnsResponseException(final File file, final File other, final String reason) {
        super(DnsResponseException.buildMessage(file, other, reason));
    }

    public DnsResponseException() {
    }

    public DnsResponseException(final String message) {
        super(message);
    }

    private static String buildMessage(final File file, final File other, final String reason) {
        // Files a and b with reason x give "a -> b: x"; with other null the arrow part is dropped,
        // giving "a: x".
        final StringBuilder builder = new StringBuilder(file.toString());
        if (other != null) {
            builder.append(" -> " + other);
        }
        builder.append(": ".concat(reason));

        return builder.toString();
    }
}
