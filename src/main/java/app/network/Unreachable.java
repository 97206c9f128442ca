/*
 * Server status with no data. A shared INSTANCE exists, but equals accepts any Unreachable and the
 * hash is a fixed constant, so separately built objects still compare equal.
 */
package app.network;


public final class Unreachable extends ServerStatus {
    public static final Unreachable INSTANCE = new Unreachable();
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Unreachable)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        return -606162429;
    }
    @Override
    public final String toString() {
        return "Unreachable";
    }
    public Unreachable() {
        super(0);
    }
}
