package app.update2;

/**
 * Declaration order fixes ordinal(), so reordering changes any ordinal-based comparison.
 */
public enum UpdatePolicy {
    NONE,
    AVAILABLE,
    REQUIRED,
}
