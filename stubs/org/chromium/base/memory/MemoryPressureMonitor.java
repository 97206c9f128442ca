// Stand-in for Chromium's MemoryPressureMonitor (base).
package org.chromium.base.memory;

public final class MemoryPressureMonitor {
    public static final MemoryPressureMonitor instance = new MemoryPressureMonitor();
}
