/*
 * A storage command that writes value under key, with value equality over both fields.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;
import text.Command;

public final class SetCommand extends Command {
    public final String key;

    public final String value;

    public SetCommand(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetCommand)) {
            return false;
        }
        SetCommand setCommand = (SetCommand) obj;
        if (!Intrinsics.areEqual(this.key, setCommand.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, setCommand.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is key's hash times 31 plus value's hash. Unlike equals, it needs both fields
        // non-null.
        return this.value.hashCode() + (this.key.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Set(key=" + this.key + ", value=" + this.value + ")";
    }
}
