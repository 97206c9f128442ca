/*
 * A checked IOException subtype that carries only a message.
 */
package app.media2;

import java.io.IOException;

public final class YtDlpException extends IOException {

    public YtDlpException(String message) {
        super(message);
    }
}
