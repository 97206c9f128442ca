/*
 * A stateless singleton marker that extends CloseUtil; every NoRecord instance is equal to every
 * other and shares one fixed hash.
 */
package app.dns;

import app.core2.CloseUtil;

public final class NoRecord extends CloseUtil {
    public static final NoRecord INSTANCE = new NoRecord();

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof NoRecord);
    }

    public final int hashCode() {
        return -934779260;
    }

    public final String toString() {
        return "NoRecord";
    }
}
