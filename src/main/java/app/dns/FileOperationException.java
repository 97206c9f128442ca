package app.dns;

import java.io.File;
import java.io.IOException;

public class FileOperationException extends IOException {

    public FileOperationException(final File file, final File other, final String reason) {
        super(FileOperationException.buildMessage(file, other, reason));
    }

    public FileOperationException() {
    }

    public FileOperationException(final String message) {
        super(message);
    }

    private static String buildMessage(final File file, final File other, final String reason) {
        // Builds "file -> other: reason", or "file: reason" when other is null. file and reason
        // must be non-null, since concat throws on a null reason.
        final StringBuilder builder = new StringBuilder(file.toString());
        if (other != null) {
            builder.append(" -> " + other);
        }
        builder.append(": ".concat(reason));

        return builder.toString();
    }
}
