package app.net;

import functions.Job;

/** The wall clock the DNS block memory reads, as a function returning epoch milliseconds. */
public final class NetClock {
    public static final Job currentTime = CurrentTimeMillisReader.INSTANCE;

    private NetClock() {
    }
}
