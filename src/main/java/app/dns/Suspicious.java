/*
 * A stateless verdict with a shared INSTANCE; every Suspicious equals every other, and it never
 * equals Healthy, Blocked or Broken because of the instanceof check.
 */
package app.dns;

import appcontext.AppContextHolder;

/**
 * Verdict: not blocked, not broken, but the answer was flagged.
 */
public final class Suspicious extends AppContextHolder {
    public static final Suspicious INSTANCE = new Suspicious();

    public Suspicious() {
        super(0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Suspicious)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash, since all instances are equal.
        return -712396034;
    }

    @Override
    public final String toString() {
        return "Suspicious";
    }
}
