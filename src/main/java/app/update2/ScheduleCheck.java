/*
 * Runnable that reschedules the update check on the manager's handler. It removes both check
 * tasks, then posts the forced one if retry is set, otherwise the normal one, after delayMillis.
 * Removing both first means a reschedule replaces any earlier queued check instead of adding a
 * second.
 */
package app.update2;

import android.os.Handler;

public final class ScheduleCheck implements Runnable {
    public final UpdateManager manager;
    public final boolean retry;
    public final long delayMillis;

    public ScheduleCheck(UpdateManager manager, boolean retry, long delayMillis) {
        this.manager = manager;
        this.retry = retry;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        UpdateManager manager = this.manager;
        Handler handler = manager.handler;
        UpdateTask checkTask = manager.checkTask;
        handler.removeCallbacks(checkTask);
        UpdateTask forcedCheckTask = manager.forcedCheckTask;
        handler.removeCallbacks(forcedCheckTask);
        handler.postDelayed(retry ? forcedCheckTask : checkTask, delayMillis);
    }
}
