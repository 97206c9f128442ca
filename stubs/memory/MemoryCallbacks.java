// Stand-in for Chromium's memory pressure ComponentCallbacks2 (base).
package memory;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public final class MemoryCallbacks implements ComponentCallbacks2 {
    public final MemoryMonitor monitor;

    public MemoryCallbacks() {
        this(MemoryMonitor.instance);
    }

    public MemoryCallbacks(MemoryMonitor monitor) {
        this.monitor = monitor;
    }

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
