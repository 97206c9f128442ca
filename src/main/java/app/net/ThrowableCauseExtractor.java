package app.net;

public final class ThrowableCauseExtractor implements kotlin.jvm.functions.Function1 {
    public static final ThrowableCauseExtractor INSTANCE = new ThrowableCauseExtractor();

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        o3.e_2.e("it", th);
        return th.getCause();
    }
}
