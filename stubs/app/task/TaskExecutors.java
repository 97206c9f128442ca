// Stand-in for Chromium's AsyncTask (base), the name the battery time estimate uses.
package app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public abstract class TaskExecutors {
    public abstract Object doInBackground();

    public void onPostExecute(Object result) {
    }

    // executeOnExecutor(THREAD_POOL_EXECUTOR): the work in the background, the result on the main thread
    public final void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Object result = doInBackground();
            main.post(() -> onPostExecute(result));
        });
    }
}
