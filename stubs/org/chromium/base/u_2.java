// Stand-in for Chromium's StrictModeContext (base), under its shortened name.
package org.chromium.base;

import android.os.StrictMode;

public final class u_2 implements AutoCloseable {
    final StrictMode.ThreadPolicy old;

    u_2(StrictMode.ThreadPolicy old) {
        this.old = old;
    }

    // allowDiskReads
    public static u_2 j() {
        return new u_2(StrictMode.allowThreadDiskReads());
    }

    @Override
    public void close() {
        StrictMode.setThreadPolicy(old);
    }
}
