package app.net;

// A function reference that returns the current system time in milliseconds since the epoch.
public final class ClockDefault extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final int ID;

    static {
        ID = 0;
        new ClockDefault(System.class, "currentTimeMillis", "currentTimeMillis()J");
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public ClockDefault(Class cls, String str, String str2) {
        super(0, cls, str, str2, 0);
    }
}
