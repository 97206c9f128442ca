package app.net;

import kotlin.jvm.functions.Function0;

/** The wall clock the DNS block memory reads, as a function returning epoch milliseconds. */
public final class NetClock {
    public static final Function0 currentTime = CurrentTimeMillisReader.INSTANCE;

    private NetClock() {
    }
}
