package app.net;

import android.os.SystemClock;

public final class ElapsedRealtimeClock extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final ElapsedRealtimeClock INSTANCE = new ElapsedRealtimeClock(SystemClock.class, "elapsedRealtime", "elapsedRealtime()J");

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeClock(Class cls, String str, String str2) {
        super(0, cls, str, str2, 0);
    }
}
