/*
 * A storage command that deletes the entry under one key, compared by that key.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;
import text.Command;

public final class RemoveCommand extends Command {
    public final String key;

    public RemoveCommand(String str) {
        this.key = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoveCommand)) {
            return false;
        }
        RemoveCommand removeCommand = (RemoveCommand) obj;
        // Intrinsics.areEqual accepts nulls on either side.
        if (!Intrinsics.areEqual(this.key, removeCommand.key)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the key's own hash, so key must be non-null to hash.
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return "Remove(key=" + this.key + ")";
    }
}
