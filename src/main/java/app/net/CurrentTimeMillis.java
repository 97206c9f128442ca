/*
 * Exposes System.currentTimeMillis as a shared zero-argument Kotlin function reference, where each
 * invoke reads the wall clock again and boxes the milliseconds.
 */
package app.net;

public final class CurrentTimeMillis extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final CurrentTimeMillis INSTANCE = new CurrentTimeMillis(System.class, "currentTimeMillis", "currentTimeMillis()J");

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillis(Class owner, String name, String signature) {
        super(0, owner, name, signature, 0);
    }
}
