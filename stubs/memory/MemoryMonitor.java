// Stand-in for Chromium's MemoryPressureMonitor (base).
package memory;

public final class MemoryMonitor {
    public static final MemoryMonitor instance = new MemoryMonitor();
}
