/*
 * Runs one of three setup jobs chosen by kind. Kind 0 calls YtDlpRuntime.killOrphanedProcesses
 * while holding NativeSetup.installLock. Kind 1 returns the shared TrailerCache, creating it on
 * first use with a PrefsStore built from the application context. Any other kind runs
 * NativeSetup.updateNow(context, false) while holding NativeSetup.updateLock. The locks are static
 * fields of other classes, so these jobs wait for any other holder of the same monitor.
 */
package app.update;

public final class RuntimeInitializer implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final android.content.Context context;

    public RuntimeInitializer(android.content.Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    private final java.lang.Object prepareNativeLibs() {
        android.content.Context context = this.context;
        synchronized (app.media2.NativeSetup.installLock) {
            // A null context throws here inside the synchronized block; leaving the block releases
            // installLock.
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            android.content.Context appCtx = context.getApplicationContext();
            java.io.File nativeDir = new java.io.File(appCtx.getApplicationInfo().nativeLibraryDir);

            java.io.File pyExe = new java.io.File(nativeDir, "libxgopython.so");
            java.io.File quickJsExe = new java.io.File(nativeDir, "libxgoqjs.so");
            java.io.File pyRtLib = new java.io.File(nativeDir, "libxgopyrt.so");
            java.io.File pyStdLib = new java.io.File(nativeDir, "libpython3.13.so");
            java.io.File destDir = new java.io.File(appCtx.getNoBackupFilesDir(), "pyrt");
            app.media2.YtDlpRuntime.killOrphanedProcesses();
        }
        return kotlin.Unit.INSTANCE;
    }

    // Lazily creates the shared instance with double-checked locking
    private final java.lang.Object getTrailerCache() {
        android.content.Context context = this.context;
        // Used here only as the monitor guarding creation of the shared instance.
        app.media2.ZipInstaller lock = app.media2.TrailerCache.lock;
        app.media2.TrailerCache instance = app.media2.TrailerCache.instance;
        if (instance == null) {
            app.media2.TrailerCache created;
            synchronized (lock) {
                // Re-read under the lock because another thread may have stored an instance
                // between the unsynchronized read and acquiring lock.
                created = app.media2.TrailerCache.instance;
                if (created == null) {
                    // PrefsStore receives the application context rather than the context passed
                    // in.
                    android.content.Context appCtx = context.getApplicationContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCtx, "getApplicationContext(...)");
                    app.dns.PrefsStore storage = new app.dns.PrefsStore(appCtx);
                    created = new app.media2.TrailerCache(storage);
                    app.media2.TrailerCache.instance = created;
                }
            }
            return created;
        }
        return instance;
    }

    @Override
    public final java.lang.Object invoke() {
        // Only 0 and 1 are singled out; every other value takes the default update path.
        switch (kind) {
            case 0:
                return prepareNativeLibs();
            case 1:
                return getTrailerCache();
            default: {
                android.content.Context context = this.context;
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                // Holding updateLock serializes this call with any other code that synchronizes on
                // the same object.
                synchronized (app.media2.NativeSetup.updateLock) {
                    app.media2.NativeSetup.updateNow(context, false);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
