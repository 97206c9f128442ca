/*
 * A stateless singleton marker that extends CloseUtil; every Unresolved instance is equal to every
 * other and shares one fixed hash.
 */
package app.dns;

import app.core2.CloseUtil;

public final class Unresolved extends CloseUtil {
    public static final Unresolved INSTANCE = new Unresolved();

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof Unresolved);
    }

    public final int hashCode() {
        return 150420003;
    }

    public final String toString() {
        return "Unresolved";
    }
}
