package app.net;

// A function to read the current system time in milliseconds.
public final class CurrentTimeMillisReader extends o3.d_2 implements kotlin.jvm.functions.Function0 {
    public static final CurrentTimeMillisReader INSTANCE = new CurrentTimeMillisReader(System.class, "currentTimeMillis", "currentTimeMillis()J");

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillisReader(Class cls, String str, String str2) {
        super(cls, str, str2);
    }
}
