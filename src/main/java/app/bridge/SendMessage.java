/*
 * A message that wraps one NetworkState and is equal to another when the wrapped states are equal.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;
import messages.Message;

public final class SendMessage extends Message {
    public final NetworkState state;

    public SendMessage(NetworkState networkState) {
        this.state = networkState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.state, ((SendMessage) obj).state)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // It delegates to NetworkState.hashCode, so state must be non-null to hash.
        return this.state.hashCode();
    }

    @Override
    public final String toString() {
        return "Send(state=" + this.state + ")";
    }
}
