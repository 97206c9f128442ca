/*
 * Outcome subtype that carries a WebVersion. Equality, hashing and the text form depend only on
 * that version, so two instances with equal versions compare equal.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;
import state.Outcome;

public final class Published extends Outcome {
    public final WebVersion version;

    public Published(WebVersion version) {
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Published)) {
            return false;
        }
        Published other = (Published) o;
        // Intrinsics.areEqual counts two null versions as equal and compares without throwing.
        if (!Intrinsics.areEqual(version, other.version)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return version.hashCode();
    }

    @Override
    public final String toString() {
        return "Published(version=" + version + ")";
    }
}
