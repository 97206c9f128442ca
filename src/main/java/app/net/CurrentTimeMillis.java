package app.net;

public final class CurrentTimeMillis extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final CurrentTimeMillis INSTANCE = new CurrentTimeMillis(System.class, "currentTimeMillis", "currentTimeMillis()J");

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillis(Class cls, String str, String str2) {
        super(0, cls, str, str2, 0);
    }
}
