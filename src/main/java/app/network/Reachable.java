/*
 * Server status for a reachable server that holds an optional minShell number. Equality compares
 * only minShell, and the hash code is 0 when minShell is null.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

public final class Reachable extends ServerStatus {
    public final Integer minShell;
    public Reachable(Integer minShell) {
        super(0);
        this.minShell = minShell;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Reachable)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.minShell, ((Reachable) obj).minShell)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        Integer num = this.minShell;
        return num == null ? 0 : num.hashCode();
    }
    @Override
    public final String toString() {
        return "Reachable(minShell=" + this.minShell + ")";
    }
}
