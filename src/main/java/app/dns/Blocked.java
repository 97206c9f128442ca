/*
 * Wraps a DnsVerdict as the reason a lookup was blocked, with equality, hash and text form all
 * taken from that one reason.
 */
package app.dns;

import appcontext.AppContextHolder;

/**
 * Verdict: the lookup was blocked, for the given reason.
 */
public final class Blocked extends AppContextHolder {
    public final DnsVerdict reason;

    public Blocked(DnsVerdict reason) {
        super(0);
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Blocked)) {
            return false;
        }
        Blocked blocked = (Blocked) obj;
        // Enum constants are singletons, so == gives the same result as equals here; two Blocked
        // values with the same reason are equal and share the enum's hash.
        return this.reason == blocked.reason;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Blocked(reason=" + this.reason + ")";
    }
}
