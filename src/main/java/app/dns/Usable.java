/*
 * Wraps a DnsAnswer as a CloseUtil result. Equality and hashing delegate to the answer, so two
 * Usable values match exactly when their answers are equal, and hashCode needs a non-null answer.
 */
package app.dns;

import app.core2.CloseUtil;

public final class Usable extends CloseUtil {
    public final DnsAnswer answer;

    public Usable(DnsAnswer answer) {
        this.answer = answer;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Usable)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.answer, ((Usable) obj).answer);
    }

    public final int hashCode() {
        return this.answer.hashCode();
    }

    public final String toString() {
        return "Usable(answer=" + this.answer + ")";
    }
}
