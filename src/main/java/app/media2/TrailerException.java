/*
 * Checked exception carrying a short code; TrailerLoader logs it and reports the code as the
 * failure result.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;

public final class TrailerException extends Exception {
    public final String code;

    public TrailerException(String code, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
    }
}
