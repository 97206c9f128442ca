// Stand-in for Chromium's PostTask (base): every task runs on the main thread.
package org.chromium.base.task;

import android.os.Handler;
import android.os.Looper;

public final class PostTask {
    static final Handler main = new Handler(Looper.getMainLooper());

    // postTask
    public static void a(int taskTraits, Runnable task) {
        main.post(task);
    }
}
