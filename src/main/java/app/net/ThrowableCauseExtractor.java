package app.net;

public final class ThrowableCauseExtractor implements n3.l_2 {
    public static final ThrowableCauseExtractor INSTANCE = new ThrowableCauseExtractor();

    @Override
    public final Object a(Object obj) {
        Throwable th = (Throwable) obj;
        o3.e_2.e("it", th);
        return th.getCause();
    }
}
