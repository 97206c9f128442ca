/*
 * The outcome of one bridged HTTP call: a status code, optional body data and optional error text.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;

public final class NodeResult {
    public final int status;
    public final String data;
    public final String error;

    // Bit 2 of the mask leaves data null, bit 4 leaves error null.
    public NodeResult(int i, String str, int i2, String str2) {
        String str3;
        // For example, (0, null, 2, "timeout") gives status 0, data null and error "timeout". Mask
        // 6 (2|4) leaves both null, so only the status remains.
        if ((i2 & 2) != 0) {
            str3 = null;
        } else {
            str3 = str;
        }
        if ((i2 & 4) != 0) {
            str2 = null;
        }
        this.status = i;
        this.data = str3;
        this.error = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NodeResult)) {
            return false;
        }
        NodeResult nodeResult = (NodeResult) obj;
        if (this.status != nodeResult.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, nodeResult.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, nodeResult.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds status, data and error in that order with factor 31, and a null counts as
        // 0.
        int i = 0;
        int i2 = this.status * 31;
        String str = this.data;
        int hashCode = (i2 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.error;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "NodeResult(status=" + this.status + ", data=" + this.data + ", error=" + this.error + ")";
    }
}
