/*
 * A Runnable whose taskId picks one engine job. Id 0 sets AppUtils.initialized and completes
 * pending engines with true. Id 1 makes a native call and registers memory callbacks. Id 2 tears
 * down the connection held by the last entry of the child process launcher's list. Any other id
 * calls BrowserAccessibilityState.b. SecurityCallbacks uses id 0 as its initialization callback.
 */
package net.telrodex.engine;

import J.N;

import android.os.RemoteException;

import appcontext.AppContextHolder;

import app.core2.AppUtils;

import java.util.ArrayList;

import app.media.io.MediaHandler;

import memory.MemoryCallbacks;

import org.chromium.content.browser.ChildProcessLauncherHelperImpl;
import org.chromium.content.browser.accessibility.BrowserAccessibilityState;
import org.chromium.content.browser.f_2;

import process.ChildConnection;
import process.ChildService;

public final class EngineTask implements Runnable {
    public final int taskId;

    public EngineTask(int taskId) {
        this.taskId = taskId;
    }

    @Override public final void run() {
        switch (taskId) {
            case 0:
                // The flag is set before pending engines are completed, so code that runs during
                // completion already sees it set.
                AppUtils.initialized = true;
                AppUtils.completePendingEngines(true);
                return;
            case 1:
                N.M8I$ZbIR();
                MemoryCallbacks callbacks =
                        new MemoryCallbacks();
                AppContextHolder.context.registerComponentCallbacks(callbacks);
                return;
            case 2:
                ArrayList connections = ChildProcessLauncherHelperImpl.m.j;
                // An empty list leaves connection null, and the task then does nothing.
                ChildConnection connection =
                        connections.isEmpty()
                                ? null : ((f_2) connections
                                                         .get(connections.size() - 1))
                                                         .a;
                if (connection != null) {
                    ChildService service = connection.service;
                    // Unbinding comes before the forced kill; a RemoteException from the kill is
                    // swallowed, so the remaining cleanup still runs.
                    connection.unbind();
                    if (service != null) {
                        try {
                            service.forceKill();
                        } catch (RemoteException ignored) {
                        }
                    }

                    synchronized (connection.bindingLock) {
                        connection.killedByUs = true;
                    }

                    MediaHandler handler = connection.callback;
                    if (handler != null) {
                        // The field is cleared before the handler is called, so running this task
                        // again on the same connection does not schedule callbacks a second time.
                        connection.callback = null;
                        handler.scheduleCallbacks(connection);
                    }
                }
                return;
            default:
                BrowserAccessibilityState.b();
        }
    }
}
