package net.telrodex.go.security;

import android.content.Context;
import android.os.Build;

import app.collections.ArrayUtilsKt;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Puente JNI hacia la librería nativa xgo. Si la librería no se puede cargar, la app sigue
 * funcionando: cada función devuelve un valor neutro (null, lista vacía o false).
 */
public final class NativeGuard {

    /**
     * Set once in the static block. Every native call below is guarded by it, because calling a
     * native method whose library failed to load throws UnsatisfiedLinkError.
     */
    public static final boolean libraryLoaded;

    static {
        boolean loaded;
        // Only UnsatisfiedLinkError is caught. Any other error from loading escapes class
        // initialization.
        try {
            System.loadLibrary("xgo");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
        libraryLoaded = loaded;
    }

    public static final NativeGuard INSTANCE = new NativeGuard();

    /** 0 = sin inicializar, -1 = fallo; si no, el resultado de la librería. Lo fija [initialize]. */
    public static volatile int initStatus = 0;

    private static final native int n0(Context context, int sdkInt);

    private static final native String n1(String method, String host, String path, String hasBearer, int attestationFlags);

    private static final native byte[] n2();

    private static final native byte[][] n3();

    private static final native boolean n4();

    private static final native void n5(long serverTimeMillis);

    /** Inicializa la librería nativa si aún no lo está. */
    public final synchronized void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // An outcome of -1 is never retried. If n0 itself returns 0, the status stays 0 and the
        // next call tries again. If the library is missing, the status stays 0.
        if (initStatus != 0 || !libraryLoaded) {
            return;
        }
        int result = -1;
        try {
            Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
            result = n0(appContext, Build.VERSION.SDK_INT);
        } catch (Throwable t) {
            result = -1;
        }
        initStatus = result;
    }

    /** Evalúa una petición en la librería nativa; null si no está cargada. */
    public static String evaluateRequest(String method, String host, String path) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(host, "host");
        if (!libraryLoaded) return null;
        // The flags value is 72 | 1 = 73. Path is not null-checked and is passed through as given.
        return n1(method, host, path, "direct", /* attestationFlags */ 72 | 1);
    }

    /** Evalúa por anfitrión solo, con método y ruta comodín. */
    public static String evaluateHost(String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        if (!libraryLoaded) return null;
        return n1("*", host, "*", "direct", 72 | 1);
    }

    /** Bytes que entrega la librería nativa; null si no está cargada. */
    public static byte[] getKeyBytes() {
        if (!libraryLoaded) return null;
        return n2();
    }

    /** Bloques de bytes que entrega la librería nativa (vacío si no hay ninguno). */
    public static List<byte[]> getCertificates() {
        if (!libraryLoaded) return CollectionsKt.emptyList();
        byte[][] certificates = n3();
        // A null array from native becomes an empty list, so callers never get null.
        return ArrayUtilsKt.toList(certificates == null ? new byte[0][] : certificates);
    }

    /** Resultado de la comprobación nativa; false si la librería no está cargada. */
    public static boolean isIntegrityOk() {
        // The short-circuit keeps n4 from being called when the library is absent.
        return libraryLoaded && n4();
    }

    /** Pasa una marca de tiempo en milisegundos a la librería nativa. */
    public static void reportTime(long millis) {
        if (libraryLoaded) n5(millis);
    }
}
