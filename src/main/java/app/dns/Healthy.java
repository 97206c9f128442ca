/*
 * A stateless verdict with a shared INSTANCE. Any two Healthy objects are equal, so the hash is a
 * fixed constant and the text form is the bare name.
 */
package app.dns;

import appcontext.AppContextHolder;

/**
 * Verdict: nothing wrong was found with the answer.
 */
public final class Healthy extends AppContextHolder {
    public static final Healthy INSTANCE = new Healthy();

    public Healthy() {
        super(0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Healthy)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash is consistent with equals, since every Healthy equals every other.
        return 1653054876;
    }

    @Override
    public final String toString() {
        return "Healthy";
    }
}
