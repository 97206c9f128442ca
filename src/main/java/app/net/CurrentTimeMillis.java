package app.net;

public final class CurrentTimeMillis extends o3.d_2 implements kotlin.jvm.functions.Function0 {
    public static final CurrentTimeMillis INSTANCE = new CurrentTimeMillis(System.class, "currentTimeMillis", "currentTimeMillis()J");

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillis(Class cls, String str, String str2) {
        super(cls, str, str2);
    }
}
