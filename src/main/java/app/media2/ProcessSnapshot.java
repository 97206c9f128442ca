package app.media2;

/**
 * Immutable result of one process run. runPythonChecked searches cmdline for interpreter error
 * text.
 */
public final class ProcessSnapshot {
    public final String cmdline;

    public final int pid;

    public final String name;

    public final boolean alive;

    public final long startTime;

    public final boolean running;

    public ProcessSnapshot(int pid, String name, String cmdline, boolean alive, boolean running, long startTime) {
        this.pid = pid;
        this.name = name;
        this.cmdline = cmdline;
        this.alive = alive;
        this.running = running;
        this.startTime = startTime;
    }
}
