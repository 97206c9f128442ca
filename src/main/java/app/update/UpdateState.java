/*
 * Holds one state of the update flow with value equality, hashing and a readable string form. copy
 * derives a changed state from an existing one. The mask constructor builds a fresh AVAILABLE or
 * NONE state.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable snapshot of the update flow.
 */
public final class UpdateState {
    public final UpdateStage stage;
    public final int versionCode;
    public final String versionName;
    public final String notes;
    /**
     * The mask constructor always starts this at -1.
     */
    public final int progress;
    public final boolean required;
    public final boolean blocking;
    public final boolean prompt;
    /**
     * The main constructor accepts null here, while copy rejects it.
     */
    public final String error;

    public UpdateState(UpdateStage stage, int versionCode, String versionName, String notes, int progress, boolean required, boolean blocking, boolean prompt, String error) {
        // Only stage, versionName and notes are null-checked; error may be null.
        Intrinsics.checkNotNullParameter(stage, "stage");
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        Intrinsics.checkNotNullParameter(notes, "notes");
        this.stage = stage;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.notes = notes;
        this.progress = progress;
        this.required = required;
        this.blocking = blocking;
        this.prompt = prompt;
        this.error = error;
    }

    // A set bit in bitmask takes that value from state instead of the argument
    public static UpdateState copy(UpdateState state, UpdateStage stage, int progress, boolean blocking, boolean prompt, String error, int bitmask) {
        // Bits 1, 16, 64, 128 and 256 keep stage, progress, blocking, prompt and error from state;
        // versionCode, versionName, notes and required always come from state. E.g. bitmask 401
        // with blocking true changes only blocking.
        if ((bitmask & 1) != 0) {
            stage = state.stage;
        }
        int versionCode = state.versionCode;
        String versionName = state.versionName;
        String notes = state.notes;
        if ((bitmask & 16) != 0) {
            progress = state.progress;
        }
        boolean required = state.required;
        if ((bitmask & 64) != 0) {
            blocking = state.blocking;
        }
        if ((bitmask & 128) != 0) {
            prompt = state.prompt;
        }
        if ((bitmask & 256) != 0) {
            error = state.error;
        }
        state.getClass();
        Intrinsics.checkNotNullParameter(stage, "stage");
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        Intrinsics.checkNotNullParameter(notes, "notes");
        // Unlike the main constructor, this path passes error through checkNotNullParameter as well.
        Intrinsics.checkNotNullParameter(error, "error");
        return new UpdateState(stage, versionCode, versionName, notes, progress, required, blocking, prompt, error);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpdateState)) {
            return false;
        } else {
            UpdateState that = (UpdateState)other;
            // Identity comparison is enough because enum constants are singletons.
            if (this.stage != that.stage) {
                return false;
            } else if (this.versionCode != that.versionCode) {
                return false;
            } else if (!Intrinsics.areEqual(this.versionName, that.versionName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.notes, that.notes)) {
                return false;
            } else if (this.progress != that.progress) {
                return false;
            } else if (this.required != that.required) {
                return false;
            } else if (this.blocking != that.blocking) {
                return false;
            } else if (this.prompt != that.prompt) {
                return false;
            } else {
                return Intrinsics.areEqual(this.error, that.error);
            }
        }
    }

    public int hashCode() {
        // Mixes every field that equals compares, in declaration order, with multiplier 31, and
        // uses the Boolean.hashCode constants 1231 and 1237; equal states therefore hash alike.
        int result = (((this.stage.hashCode() * 31 + this.versionCode) * 31 + (this.versionName == null ? 0 : this.versionName.hashCode())) * 31 + (this.notes == null ? 0 : this.notes.hashCode())) * 31;
        result = (result + this.progress) * 31 + (this.required ? 1231 : 1237);
        result = (result * 31 + (this.blocking ? 1231 : 1237)) * 31;
        result = (result + (this.prompt ? 1231 : 1237)) * 31;
        return this.error.hashCode() + result;
    }

    public java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdateState(stage=");
        // The enum's name, such as READY, is printed, not its lower-case label.
        sb.append(stage);
        sb.append(", versionCode=");
        sb.append(versionCode);
        sb.append(", versionName=");
        sb.append(versionName);
        sb.append(", notes=");
        sb.append(notes);
        sb.append(", progress=");
        sb.append(progress);
        sb.append(", required=");
        sb.append(required);
        sb.append(", blocking=");
        sb.append(blocking);
        sb.append(", prompt=");
        sb.append(prompt);
        sb.append(", error=");
        sb.append(error);
        sb.append(")");
        return sb.toString();
    }

    // Bit 1 of mask selects NONE over AVAILABLE; other set bits fall back to defaults
    public UpdateState(int versionCode, int mask, String versionName, String notes, boolean required, boolean blocking) {
        // Bit 2 zeroes versionCode, 4 empties versionName, 8 empties notes, 0x20 clears required
        // and 0x40 clears blocking; progress is -1, prompt false and error empty. E.g. mask 6 with
        // versionCode 42 gives AVAILABLE, code 0, empty name and the given notes.
        this((mask & 1) != 0 ? UpdateStage.NONE : UpdateStage.AVAILABLE, (mask & 2) != 0 ? 0 : versionCode, (mask & 4) != 0 ? "" : versionName,
                (mask & 8) != 0 ? "" : notes, -1, (mask & 0x20) != 0 ? false : required, (mask & 0x40) != 0 ? false : blocking, false, "");
    }
}
