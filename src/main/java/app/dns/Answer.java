/*
 * Holds one successful lookup's address list as a value: two Answers are equal exactly when their
 * lists are equal, and the hash and text form come from that list alone.
 */
package app.dns;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Answer extends DnsLookupResult {
    public final List addresses;

    public Answer(List addresses) {
        this.addresses = addresses;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Answer)) {
            return false;
        }
        // Intrinsics.areEqual hands off to List.equals, so both element order and element equality
        // must match.
        if (!Intrinsics.areEqual(this.addresses, ((Answer) obj).addresses)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.addresses.hashCode();
    }

    @Override
    public final String toString() {
        return "Answer(addresses=" + this.addresses + ')';
    }
}
