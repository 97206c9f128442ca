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

    public ClockDefault(Class owner, String name, String signature) {
        super(0, owner, name, signature, 0);
    }
}
