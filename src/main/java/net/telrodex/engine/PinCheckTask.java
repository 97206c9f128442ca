/*
 * Runs on the main handler after a fingerprint attempt. With no fingerprint, a callback and
 * retries left, it schedules another attempt one second later through DispatchTask mode 0.
 * Otherwise it wraps the callback in a TaskDispatcher. It runs that dispatcher at once when there
 * is no fingerprint, or passes it to a native call together with the host and the fingerprint.
 */
package net.telrodex.engine;

import J.N;

import app.dns.TaskDispatcher;

public final class PinCheckTask implements Runnable {
    public final XaiEngineSecurity security;
    public final String fingerprint;
    public final Runnable callback;
    public final int retries;

    public PinCheckTask(XaiEngineSecurity security, String fingerprint, Runnable callback, int retries) {
        this.security = security;
        this.fingerprint = fingerprint;
        this.callback = callback;
        this.retries = retries;
    }

    @Override public final void run() {
        XaiEngineSecurity s = security;
        String fp = fingerprint;
        Runnable cb = callback;
        // Because the test is retries > 1, a count of 1 falls through; a null callback is never
        // retried.
        if (fp == null && cb != null && retries > 1) {
            s.mainHandler.postDelayed(new DispatchTask(s, cb, retries, 0), 1000L);
            return;
        }

        TaskDispatcher next = new TaskDispatcher(s, cb, 25);
        if (fp == null) {
            next.run();
            return;
        }

        N.MuOfFteF(s.host, fp, next);
    }
}
