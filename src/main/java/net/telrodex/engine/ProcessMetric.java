package net.telrodex.engine;

/**
 * One engine process as the natives report it in XaiProcessMetrics.onResult: its process type
 * (such as "renderer"), its CPU time in microseconds, its id and its memory.
 */
public final class ProcessMetric {
    public final String type;
    public final long cpuTime;
    public final int pid;
    public final long memory;

    public ProcessMetric(String type, long cpuTime, int pid, long memory) {
        this.type = type;
        this.cpuTime = cpuTime;
        this.pid = pid;
        this.memory = memory;
    }
}
