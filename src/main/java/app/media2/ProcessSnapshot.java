package app.media2;

/**
 * Immutable result of one process run. runPythonChecked searches stderr for interpreter error
 * text.
 */
public final class ProcessSnapshot {
    public final String stderr;

    public final int exitCode;

    public final String stdout;

    public final boolean timedOut;

    public final long durationMs;

    public final boolean truncated;

    public ProcessSnapshot(int exitCode, String stdout, String stderr, boolean timedOut, boolean truncated, long durationMs) {
        this.exitCode = exitCode;
        this.stdout = stdout;
        this.stderr = stderr;
        this.timedOut = timedOut;
        this.truncated = truncated;
        this.durationMs = durationMs;
    }
}
