/*
 * Outcome of one probe: whether the link is up, the parsed server status, and whether a
 * generate_204 check succeeded. The server is null when the probe threw and fell back.
 * internetReachable is null when no race ran or when the race could not decide. Equality and
 * hashing cover all three fields.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

public final class ProbeResult {
    public final boolean linkUp;
    public final ServerStatus server;
    public final Boolean internetReachable;
    public ProbeResult(boolean linkUp, ServerStatus server, Boolean internetReachable) {
        this.linkUp = linkUp;
        this.server = server;
        this.internetReachable = internetReachable;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProbeResult)) {
            return false;
        }
        ProbeResult result = (ProbeResult) obj;
        if (this.linkUp != result.linkUp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.server, result.server)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.internetReachable, result.internetReachable)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. A null server or
        // a null internetReachable adds 0.
        int hashCode = (this.linkUp ? 1231 : 1237) * 31;
        ServerStatus s = this.server;
        int hashCode2 = (hashCode + (s == null ? 0 : s.hashCode())) * 31;
        Boolean bool = this.internetReachable;
        return hashCode2 + (bool != null ? bool.hashCode() : 0);
    }
    @Override
    public final String toString() {
        return "ProbeResult(linkUp=" + this.linkUp + ", server=" + this.server + ", internetReachable=" + this.internetReachable + ")";
    }
}
