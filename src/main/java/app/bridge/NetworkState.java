/*
 * A network snapshot that holds the net string and an optional signal strength, with value
 * equality over both.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkState {
    public final String net;
    public final Integer rssi;

    /**
     * The constructor takes rssi first and net second, the reverse of the field order.
     */
    public NetworkState(Integer rssi, String net) {
        this.net = net;
        this.rssi = rssi;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkState)) {
            return false;
        }
        NetworkState networkState = (NetworkState) obj;
        if (!Intrinsics.areEqual(this.net, networkState.net)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rssi, networkState.rssi)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is net's hash times 31 plus rssi's hash, or plus 0 when rssi is null; net must
        // be non-null to hash.
        int hashCode = this.net.hashCode() * 31;
        Integer num = this.rssi;
        return hashCode + (num == null ? 0 : num.hashCode());
    }

    @Override
    public final String toString() {
        return "NetState(net=" + this.net + ", rssi=" + this.rssi + ")";
    }
}
