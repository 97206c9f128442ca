// Stand-in for Chromium's PathUtils (base).
package org.chromium.base;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PathUtils {
    /** The directory setup started. */
    public static final AtomicBoolean a = new AtomicBoolean();
    /** The directory setup. */
    public static FutureTask<String[]> b;
    /** The data directory suffix. */
    public static String c;
}
