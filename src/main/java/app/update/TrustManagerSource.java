/*
 * Supplies one value chosen by kind. Kind 0 gives Unit. Kind 1 gives the first X509TrustManager
 * from the platform's default TrustManagerFactory. Kind 2 gives the current Unix time in whole
 * seconds. Any other kind gives FALSE. Checked exceptions from the factory leave invoke unchanged.
 */
package app.update;

public final class TrustManagerSource implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public TrustManagerSource(int kind) {
        this.kind = kind;
    }

    @Override
    public final java.lang.Object invoke() {
        // The factory methods declare checked exceptions; they are rethrown unchanged
        try {
            switch (kind) {
                case 0:
                    return kotlin.Unit.INSTANCE;
                case 1:
                    String algorithm = javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm();
                    javax.net.ssl.TrustManagerFactory factory = javax.net.ssl.TrustManagerFactory.getInstance(algorithm);
                    // A null KeyStore makes the factory load the platform's default trusted
                    // certificate store.
                    factory.init((java.security.KeyStore) null);

                    javax.net.ssl.TrustManager[] managers = factory.getTrustManagers();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(managers, "getTrustManagers(...)");
                    java.util.ArrayList x509Managers = new java.util.ArrayList();

                    for (javax.net.ssl.TrustManager manager : managers) {
                        if (manager instanceof javax.net.ssl.X509TrustManager) {
                            x509Managers.add((javax.net.ssl.X509TrustManager) manager);
                        }
                    }

                    // Null when no X509TrustManager is present; otherwise the first one in the
                    // factory's order.
                    return kotlin.collections.CollectionsKt.firstOrNull(x509Managers);
                case 2:
                    // Integer division truncates to whole seconds, boxed as Long; e.g. 1999 ms
                    // gives 1.
                    return System.currentTimeMillis() / 1000;
                default:
                    return java.lang.Boolean.FALSE;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same unchecked rethrow as in ResultCallback: the factory's checked exceptions propagate from
     * invoke as they were thrown.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
