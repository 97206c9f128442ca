// Stand-in for Chromium's J.N, the generated class of the engine's native methods (the engine's C++ side).
package J;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.chromium.content_public.browser.WebContents;

/**
 * The natives answer in Java. What the engine's C++ would call back in Java (methods of the app's
 * JNI peers, found by name as JNI does) is called through {@link #callJava}, on the main thread.
 */
public final class N {
    static final Handler main = new Handler(Looper.getMainLooper());
    static final HashMap<Long, Page> pages = new HashMap<>();
    static long lastHandle;

    // Command line flags: single-process or not; the stand-in always runs in this process.
    public static void MwoPtAzD(boolean singleProcess) {
    }

    // Pin check of the protected host with the app's fingerprint: answers by running next.
    public static void MuOfFteF(String host, String fingerprint, Runnable next) {
        main.post(next);
    }

    // Registers the engine's memory pressure listener.
    public static void M8I$ZbIR() {
    }

    // Process metrics: one sample, of this process, handed to XaiProcessMetrics.onResult.
    public static void MaR1YOt8(Object callback) {
        long cpuUs = Process.getElapsedCpuTime() * 1000L;
        long[] statm = new long[3];
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/self/statm"))) {
            String[] f = r.readLine().trim().split("\\s+");
            for (int i = 0; i < 3; i++) statm[i] = Long.parseLong(f[i]);
        } catch (Exception ignored) {
            // no /proc: zeros
        }
        int[] kinds = {Process.myPid()};
        String[] keys = {"renderer"};
        main.post(() -> callJava("net.telrodex.engine.XaiProcessMetrics", null, "onResult", callback,
                kinds, keys, new long[] {cpuUs}, new long[] {statm[1]}, new long[] {statm[2]},
                new long[] {1}, new long[] {0}));
    }

    // Native view of an EngineSurfaceLayout: a handle; surface and size calls change nothing.
    public static long MNwGqUYd(Object layout, Object window) {
        return ++lastHandle;
    }

    public static void MBYbNQUM(long nativeView, int width, int height, Surface surface) {
    }

    public static void MvK58aY_(long nativeView, Object webContents, int width, int height) {
    }

    public static void MeV0dXL3(long nativeView) {
    }

    public static void MaiN5u2C(long nativeView) {
    }

    public static void Mb8JSidM(long nativeView, Object webContents) {
    }

    public static void Mb20nlWd(long nativeView) {
    }

    // WindowAndroid visibility and destroy.
    public static void MrnNdVRa(long nativeWindow, Object window, boolean visible) {
    }

    public static void MV00Qksi(long nativeWindow, Object window) {
    }

    // Display removed from the DisplayAndroidManager.
    public static void MyzQIqd_(long nativeManager, Object manager, int displayId) {
    }

    // Creates the native web contents of a JNI peer (XaiWebContents) and returns its handle.
    public static long MJiNq34i(Object peer, Object delegate) {
        long handle = ++lastHandle;
        Page page = new Page(peer);
        pages.put(handle, page);
        Page.current = page;
        return handle;
    }

    public static Object MNe8vFcB(long handle) {
        return pages.get(handle).webContents;
    }

    // Adds a document-start script for the origins matched by rules; returns its id.
    public static int M7EijiCd(long handle, String script, String[] rules) {
        return pages.get(handle).addScript(script, rules);
    }

    // Registers the JS object name for the origins matched by rules; null means done.
    public static String MEXSm4yj(long handle, String name, String[] rules, Object holder) {
        Page page = pages.get(handle);
        page.objectRules = rules;
        page.objectHolder = holder;
        return null;
    }

    public static void M72T4wKs(long handle) {
        Page page = pages.remove(handle);
        if (Page.current == page) Page.current = null;
    }

    public static void MBuF8ihQ(long handle, String name, String value) {
        pages.get(handle).options.put(name, value);
    }

    // Removes a document-start script.
    public static void MYx3WxCc(long handle, int scriptId) {
        pages.get(handle).scripts.remove(scriptId);
    }

    public static String Mv2pzt20(long handle) {
        return pages.get(handle).origin;
    }

    /** Calls a Java method by name, as the engine's C++ does through JNI (private ones too). */
    static void callJava(String className, Object target, String name, Object... args) {
        try {
            Class<?> c = target != null ? target.getClass() : Class.forName(className);
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    try {
                        m.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                        if (cause instanceof Error) throw (Error) cause;
                        throw new RuntimeException(cause);
                    }
                    return;
                }
            }
            throw new NoSuchMethodError(c.getName() + "." + name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
