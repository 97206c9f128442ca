/*
 * The reply to a storage command: a value and an error text, either of which may be null.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;

public final class StoreResult {
    public final String value;

    public final String error;

    public StoreResult(String str, String str2) {
        this.value = str;
        this.error = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoreResult)) {
            return false;
        }
        StoreResult storeResult = (StoreResult) obj;
        if (!Intrinsics.areEqual(this.value, storeResult.value)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, storeResult.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null counts as 0, so a result with neither a value nor an error hashes to 0, and one
        // with only an error hashes to that error's hash.
        int i = 0;
        String str = this.value;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.error;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "StoreResult(value=" + this.value + ", error=" + this.error + ")";
    }
}
