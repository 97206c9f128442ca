/*
 * Wraps System.currentTimeMillis as a zero-argument function reference.
 */
package app.net;

// A function to read the current system time in milliseconds.
public final class CurrentTimeMillisReader extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    /**
     * The single shared INSTANCE is the usual way in, and each invoke returns a fresh Long of the
     * current wall-clock milliseconds.
     */
    public static final CurrentTimeMillisReader INSTANCE = new CurrentTimeMillisReader(System.class, "currentTimeMillis", "currentTimeMillis()J");

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillisReader(Class owner, String name, String signature) {
        super(0, owner, name, signature, 0);
    }
}
