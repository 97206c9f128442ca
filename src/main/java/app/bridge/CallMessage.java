/*
 * A bridge message that names one call by an id, a method name and JSON arguments, with value
 * equality over all three fields.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;
import messages.Message;
import org.json.JSONObject;

public final class CallMessage extends Message {
    public final long id;

    public final String method;

    public final JSONObject args;

    public CallMessage(long j, String str, JSONObject jSONObject) {
        this.id = j;
        this.method = str;
        this.args = jSONObject;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallMessage)) {
            return false;
        }
        CallMessage callMessage = (CallMessage) obj;
        if (this.id != callMessage.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.method, callMessage.method)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.args, callMessage.args)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j = this.id;
        // The hash is (idHash*31 + methodHash)*31 + argsHash, where the long id is folded to an
        // int by xoring its two halves. A null method counts as 0, but args must be non-null to
        // hash.
        return this.args.hashCode() + (((int) (j ^ (j >>> 32))) * 31 + (this.method == null ? 0 : this.method.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        return "Call(id=" + this.id + ", method=" + this.method + ", args=" + this.args + ")";
    }
}
