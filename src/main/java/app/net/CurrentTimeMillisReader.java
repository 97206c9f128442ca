package app.net;

// A function to read the current system time in milliseconds.
public final class CurrentTimeMillisReader extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final CurrentTimeMillisReader INSTANCE = new CurrentTimeMillisReader(System.class, "currentTimeMillis", "currentTimeMillis()J");

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillisReader(Class cls, String str, String str2) {
        super(0, cls, str, str2, 0);
    }
}
