package app.net;

public final class ThrowableCauseExtractor implements n3.l_2 {
    public static final ThrowableCauseExtractor INSTANCE = new ThrowableCauseExtractor();

    @Override
    public final Object a(Object obj) {
        Throwable th = (Throwable) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "it");
        return th.getCause();
    }
}
