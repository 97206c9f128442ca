package app.playback;

/** Acción de recuperación que decide [RecoveryPolicy]. */
public enum RecoveryAction {
    /**
     * NONE leaves playback alone, REOPEN reopens the stream, FAIL gives up.
     */
    NONE,
    REOPEN,
    FAIL;
}
