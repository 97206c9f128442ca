/*
 * Wraps a DnsVerdict as the reason a lookup failed; a Broken and a Blocked holding the same reason
 * are still unequal because of the instanceof check.
 */
package app.dns;

import appcontext.AppContextHolder;

/**
 * Verdict: the lookup failed, for the given reason.
 */
public final class Broken extends AppContextHolder {
    public final DnsVerdict reason;

    public Broken(DnsVerdict reason) {
        super(0);
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Broken)) {
            return false;
        }
        Broken broken = (Broken) obj;
        // Comparing enum constants with == is exact, and hashCode uses the same constant, so equal
        // values always hash alike.
        return this.reason == broken.reason;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Broken(reason=" + this.reason + ")";
    }
}
