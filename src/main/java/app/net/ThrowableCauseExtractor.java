/*
 * Maps a Throwable to its direct cause, or to null when it has none.
 */
package app.net;

public final class ThrowableCauseExtractor implements kotlin.jvm.functions.Function1 {
    public static final ThrowableCauseExtractor INSTANCE = new ThrowableCauseExtractor();

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        // A null argument fails this Kotlin parameter check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "it");
        return th.getCause();
    }
}
