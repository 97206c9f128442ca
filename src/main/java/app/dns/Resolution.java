/*
 * The outcome of resolving a name: the address list, the viaDoh flag, and a verdict that may be
 * null. All three take part in equality, and the verdict is compared null-safely.
 */
package app.dns;

import java.util.List;

import appcontext.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

public final class Resolution {
    public final List addresses;
    public final boolean viaDoh;
    public final AppContextHolder verdict;

    public Resolution(List addresses, boolean viaDoh, AppContextHolder verdict) {
        this.addresses = addresses;
        this.viaDoh = viaDoh;
        this.verdict = verdict;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Resolution)) {
            return false;
        }
        Resolution resolution = (Resolution) obj;
        if (!this.addresses.equals(resolution.addresses) || this.viaDoh != resolution.viaDoh || !Intrinsics.areEqual(this.verdict, resolution.verdict)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Example: an
        // empty list, true and a null verdict give (31 + 1231) * 31 = 39122.
        int hashCode = ((this.addresses.hashCode() * 31) + (this.viaDoh ? 1231 : 1237)) * 31;
        AppContextHolder verdict = this.verdict;
        return hashCode + (verdict == null ? 0 : verdict.hashCode());
    }

    @Override
    public final String toString() {
        return "Resolution(addresses=" + this.addresses + ", viaDoh=" + this.viaDoh + ", verdict=" + this.verdict + ')';
    }
}
