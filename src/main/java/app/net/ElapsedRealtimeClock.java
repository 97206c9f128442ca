package app.net;

import android.os.SystemClock;

public final class ElapsedRealtimeClock extends o3.d_2 implements n3.a_2 {
    public static final ElapsedRealtimeClock INSTANCE = new ElapsedRealtimeClock(SystemClock.class, "elapsedRealtime", "elapsedRealtime()J");

    @Override
    public final Object b() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeClock(Class cls, String str, String str2) {
        super(cls, str, str2);
    }
}
