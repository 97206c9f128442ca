// Stand-in for Chromium's StrictModeContext (base), under its shortened name.
package org.chromium.base;

import android.os.StrictMode;

public final class StrictModeContext implements AutoCloseable {
    final StrictMode.ThreadPolicy old;

    StrictModeContext(StrictMode.ThreadPolicy old) {
        this.old = old;
    }

    // allowDiskReads
    public static StrictModeContext j() {
        return new StrictModeContext(StrictMode.allowThreadDiskReads());
    }

    @Override
    public void close() {
        StrictMode.setThreadPolicy(old);
    }
}
