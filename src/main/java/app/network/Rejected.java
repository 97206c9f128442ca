/*
 * Outcome subtype that carries a rejection reason string; equals, hashCode and toString all depend
 * on that one field.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;
import state.Outcome;

public final class Rejected extends Outcome {
    public final String reason;

    public Rejected(String reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Rejected)) {
            return false;
        }
        Rejected other = (Rejected) o;
        // Null-tolerant comparison: two null reasons count as equal.
        if (!Intrinsics.areEqual(reason, other.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Rejected(reason=" + reason + ")";
    }
}
