/*
 * A stateless singleton marker that extends CloseUtil; every NxDomain instance is equal to every
 * other and shares one fixed hash.
 */
package app.dns;

import app.core2.CloseUtil;

public final class NxDomain extends CloseUtil {
    public static final NxDomain INSTANCE = new NxDomain();

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof NxDomain);
    }

    public final int hashCode() {
        return -1928469440;
    }

    public final String toString() {
        return "NxDomain";
    }
}
