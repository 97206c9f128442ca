/*
 * One Runnable that does three jobs, chosen by mode. Mode 0 moves from the main handler onto the
 * security executor. Mode 1 runs the fingerprint task on that executor and posts the outcome back
 * as a PinCheckTask. Any other mode sends an event to a set of listeners. Modes 0 and 1 form a
 * retry loop with PinCheckTask. That loop carries the callback and a remaining-retry count between
 * threads through the security object's executor and mainHandler.
 */
package net.telrodex.engine;

import app.core2.AppUtils;

import java.util.concurrent.CopyOnWriteArraySet;

import androidx.media3.common.util.ListenerSet;
import listeners.ListenerEntry;

public final class DispatchTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int arg;
    public final Object extra;

    public DispatchTask(XaiEngineSecurity security, Runnable probeCompleteCallback, int probeRetries, int mode) {
        this.mode = mode;
        target = security;
        extra = probeCompleteCallback;
        arg = probeRetries;
    }

    public DispatchTask(CopyOnWriteArraySet listeners, int nativeEvent, ListenerSet.Event event) {
        mode = 2;
        target = listeners;
        arg = nativeEvent;
        extra = event;
    }

    @Override public final void run() {
        switch (mode) {
            case 0: {
                XaiEngineSecurity security = (XaiEngineSecurity) target;
                java.util.concurrent.Executor executor = security.executor;
                Runnable probeCompleteCallback = (Runnable) extra;
                // Each pass through mode 0 uses up one retry; for example, a PinCheckTask holding
                // 3 schedules mode 0, which hands 2 to the next fingerprint attempt.
                int probeRetries = arg - 1;
                executor.execute(new DispatchTask(security, probeCompleteCallback, probeRetries, 1));
                return;
            }
            case 1: {
                XaiEngineSecurity security = (XaiEngineSecurity) target;
                Runnable probeCompleteCallback = (Runnable) extra;
                int probeRetries = arg;
                String fingerprintHash;
                try {
                    fingerprintHash = (String) security.fingerprintTask.call();
                } catch (Exception cause) {
                    // A failing fingerprint task is logged and treated as a null hash, which
                    // PinCheckTask may then retry.
                    AppUtils.logWarn("XaiSecurity", "huella: %s", cause.toString());
                    fingerprintHash = null;
                }
                security.mainHandler.post(new PinCheckTask(security, fingerprintHash, probeCompleteCallback,
                        probeRetries));
                return;
            }
            default: {
                CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) target;
                ListenerSet.Event listenerEvent = (ListenerSet.Event) extra;

                int event = arg;
                // Released entries are skipped; a CopyOnWriteArraySet is iterated over a snapshot,
                // so listeners can be added or removed during the loop.
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) listeners) {
                    if (!entry.released) {
                        // An event of -1 still invokes the listener but records no flag.
                        if (event != -1) {
                            entry.flags.add(event);
                        }
                        entry.pending = true;
                        listenerEvent.invoke(entry.listener);
                    }
                }
                break;
            }
        }
    }
}
