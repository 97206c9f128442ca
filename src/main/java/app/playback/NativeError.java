/*
 * Immutable report of a native error with its code, optional HTTP status, scope, detail and
 * message, compared field by field.
 */
package app.playback;

import java.util.Objects;

/* Error nativo reportado: código, estado HTTP opcional, ámbito, detalle y mensaje. */
public final class NativeError {
    public final String code;
    /**
     * Null when no HTTP status applies. It then hashes as 0.
     */
    public final Integer httpStatus;
    public final String scope;
    public final String detail;
    public final String message;

    public NativeError(String code, Integer httpStatus, String scope, String detail, String message) {
        this.code = code;
        this.httpStatus = httpStatus;
        this.scope = scope;
        this.detail = detail;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NativeError)) return false;
        NativeError nativeError = (NativeError) obj;
        // Objects.equals lets any field be null here, and two nulls count as equal.
        return Objects.equals(this.code, nativeError.code) && Objects.equals(this.httpStatus, nativeError.httpStatus) && Objects.equals(this.scope, nativeError.scope) && Objects.equals(this.detail, nativeError.detail) && Objects.equals(this.message, nativeError.message);
    }

    @Override
    public final int hashCode() {
        // code and message are hashed directly, so they must be non-null. A null scope or detail
        // adds 0.
        int codeHash = this.code.hashCode() * 31;
        Integer status = this.httpStatus;
        return this.message.hashCode() + (((codeHash + (status != null ? status.hashCode() : 0)) * 31 + (this.scope == null ? 0 : this.scope.hashCode())) * 31 + (this.detail == null ? 0 : this.detail.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        // The detail field is printed under the label "err".
        return "NativeError(code=" + this.code + ", http=" + this.httpStatus + ", scope=" + this.scope + ", err=" + this.detail + ", message=" + this.message + ")";
    }
}
