// Stand-in for Chromium's memory pressure ComponentCallbacks2 (base).
package memory;

import org.chromium.base.memory.MemoryPressureMonitor;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public final class MemoryCallbacks implements ComponentCallbacks2 {
    public final MemoryPressureMonitor monitor;

    public MemoryCallbacks() {
        this(MemoryPressureMonitor.instance);
    }

    public MemoryCallbacks(MemoryPressureMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Ignores the level; Chromium's passes it on as memory pressure.
     */
    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
