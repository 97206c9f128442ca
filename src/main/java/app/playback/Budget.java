/*
 * Immutable value holding a timeout count, an error count and a shared flag. Equality compares all
 * three fields, and the hash folds them in the order timeouts, errors, shared, so equal budgets
 * always hash alike.
 */
package app.playback;

public final class Budget {
    public final int timeouts;
    public final int errors;

    public final boolean shared;

    public Budget(boolean shared, int timeouts, int errors) {
        this.timeouts = timeouts;
        this.errors = errors;
        this.shared = shared;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Budget)) {
            return false;
        }
        Budget other = (Budget) obj;
        if (this.timeouts != other.timeouts) {
            return false;
        }
        if (this.errors != other.errors) {
            return false;
        }
        if (this.shared != other.shared) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.timeouts;
        result = result * 31 + this.errors;
        // The shared flag adds 1231 or 1237, the same values Boolean.hashCode uses. For example,
        // timeouts 2, errors 3 and shared true give (2*31+3)*31+1231 = 3246.
        result = result * 31 + (this.shared ? 1231 : 1237);
        return result;
    }

    @Override
    public String toString() {
        return "Budget(timeouts=" + this.timeouts + ", errors=" + this.errors + ", shared=" + this.shared + ")";
    }
}
