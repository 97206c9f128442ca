// Stand-in for Chromium's AsyncTask executors (base).
package tasks;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor background = AsyncTask.THREAD_POOL_EXECUTOR;
}
