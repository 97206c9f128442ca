/*
 * Server status carrying an HTTP code and a reason, with value equality over both fields.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

public final class NotPublished extends ServerStatus {
    public final String reason;
    public final int httpCode;
    public NotPublished(int httpCode, String reason) {
        super(0);
        this.reason = reason;
        this.httpCode = httpCode;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotPublished)) {
            return false;
        }
        NotPublished notPublished = (NotPublished) obj;
        if (!Intrinsics.areEqual(this.reason, notPublished.reason)) {
            return false;
        }
        if (this.httpCode != notPublished.httpCode) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // Combines the two fields as reason hash times 31 plus the code, so objects that are equal
        // under equals hash alike.
        return (this.reason.hashCode() * 31) + this.httpCode;
    }
    @Override
    public final String toString() {
        return "NotPublished(reason=" + this.reason + ", httpCode=" + this.httpCode + ")";
    }
}
