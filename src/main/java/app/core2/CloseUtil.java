package app.core2;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Base of the lookup outcomes and of ArrayUtilsKt, and home of small helpers from Kotlin's standard
 * library: closing with a pending error, clamping, ranges, bounds checks and named threads.
 */
public abstract class CloseUtil {
    /**
     * Closes closeable after a failure: an error from close() is added to cause as suppressed, so
     * cause stays the error the caller rethrows. With no cause, close() errors pass through.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }

    /** value limited to [min, max]; for example clamp(130, 0, 100) is 100. */
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static long clamp(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** from until to: the ints from, from + 1, ..., to - 1; empty when to <= from. */
    public static IntRange range(int from, int to) {
        return RangesKt.until(from, to);
    }

    /** The drawable of resource id, without a theme (Chromium's ApiCompatibilityUtils). */
    public static android.graphics.drawable.Drawable getDrawable(android.content.res.Resources res, int id) {
        return res.getDrawable(id, null);
    }

    /** Rejects an end index beyond the array size. */
    public static void checkBounds(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /** Starts a thread with the given name that runs block, and returns it. */
    public static Thread startThread(String name, Function0 block) {
        Thread thread = new Thread(block::invoke, name);
        thread.start();
        return thread;
    }

    /**
     * Whether the embedded runtime that runs yt-dlp is installed: the interpreter, its standard
     * library zip and the JavaScript runtime, in the app's native library directory.
     */
    public static boolean isAvailable(Context context) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        if (dir == null) {
            return false;
        }
        for (String name : new String[]{"libxgopython.so", "libxgopyrt.so", "libxgoqjs.so"}) {
            if (!new File(dir, name).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** Media3's file type for a MIME type (FileTypes.UNKNOWN, -1, for none). */
    public static int fileTypeFromMime(String mimeType) {
        return androidx.media3.common.FileTypes.inferFileTypeFromMimeType(mimeType);
    }

    /** Media3's file type from a URI's path. */
    public static int fileTypeFromUri(android.net.Uri uri) {
        return androidx.media3.common.FileTypes.inferFileTypeFromUri(uri);
    }

    /** The colour state list of resource id in context's theme. */
    public static android.content.res.ColorStateList colorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    /** The drawable of resource id in context's theme. */
    public static android.graphics.drawable.Drawable drawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /** A new empty file in the cache folder for a font copy, or null when none can be made. */
    public static File createTempFile(Context context) {
        try {
            return File.createTempFile(".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-", null, context.getCacheDir());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Copies input into file; false when the copy fails. The input is closed. */
    public static boolean writeToFile(File file, java.io.InputStream input) {
        try (java.io.InputStream in = input; java.io.FileOutputStream out = new java.io.FileOutputStream(file, false)) {
            AppUtils.copyStream(in, out, 8192);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Copies the raw resource id into file; false when the copy fails. */
    public static boolean writeResource(File file, android.content.res.Resources resources, int id) {
        try {
            return writeToFile(file, resources.openRawResource(id));
        } catch (android.content.res.Resources.NotFoundException e) {
            return false;
        }
    }
}
