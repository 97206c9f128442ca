/*
 * A handshake message that carries a protocol number and a minimum shell version, compared and
 * hashed by both fields.
 */
package app.bridge;

import messages.Message;

public final class HelloMessage extends Message {
    public final int proto;

    public final int minShell;

    public HelloMessage(int i, int i2) {
        this.proto = i;
        this.minShell = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HelloMessage)) {
            return false;
        }
        HelloMessage helloMessage = (HelloMessage) obj;
        if (this.proto != helloMessage.proto) {
            return false;
        }
        if (this.minShell != helloMessage.minShell) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, proto 2 and minShell 5 hash to 2*31+5 = 67, while the swapped values give
        // 5*31+2 = 157, so field order matters.
        return (this.proto * 31) + this.minShell;
    }

    @Override
    public final String toString() {
        return "Hello(proto=" + this.proto + ", minShell=" + this.minShell + ")";
    }
}
