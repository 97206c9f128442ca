/*
 * Wraps SystemClock.elapsedRealtime as a shared zero-argument function reference. It returns
 * milliseconds since boot, including deep sleep, so the value keeps rising when the wall clock is
 * changed.
 */
package app.net;

import android.os.SystemClock;

public final class ElapsedRealtimeClock extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final ElapsedRealtimeClock INSTANCE = new ElapsedRealtimeClock(SystemClock.class, "elapsedRealtime", "elapsedRealtime()J");

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeClock(Class owner, String name, String signature) {
        super(0, owner, name, signature, 0);
    }
}
