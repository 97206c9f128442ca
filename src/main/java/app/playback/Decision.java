/*
 * Immutable pair of a RecoveryAction and a delay in milliseconds, compared by enum identity and
 * exact delay.
 */
package app.playback;

/**
 * Una acción de recuperación junto con el retardo en ms con el que aplicarla.
 */
public final class Decision {
    public final RecoveryAction action;
    public final long delayMs;

    public Decision(RecoveryAction action, long delayMs) {
        this.action = action;
        this.delayMs = delayMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Decision)) return false;
        Decision decision = (Decision) obj;
        return this.action == decision.action && this.delayMs == decision.delayMs;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null action. The delay folds its high and low 32 bits into an int before it
        // is added.
        int hash = this.action.hashCode() * 31;
        long delay = this.delayMs;
        return hash + ((int) (delay ^ (delay >>> 32)));
    }

    @Override
    public final String toString() {
        return "Decision(action=" + this.action + ", delayMs=" + this.delayMs + ")";
    }
}
