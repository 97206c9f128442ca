/*
 * Loads font resources as Typeface objects and keeps the ones that load in a cache keyed by
 * resource id. On Android O and later the font comes straight from Resources.getFont. Earlier
 * versions copy the raw resource into the app cache directory and load it from that file. Failures
 * are logged and replaced by the caller's fallback instead of being thrown, and they are not
 * cached, so a later call tries again.
 */
package splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import app.core2.AppUtils;
import app.core2.CloseUtil;

public final class FontLoader {
    /**
     * Holds boxed resource ids mapped to Typeface values; it is read and written only inside
     * synchronized(cache).
     */
    public static final HashMap cache = new HashMap();

    public static Typeface loadFontOrDefault(Context context, int resId, Typeface fallback) {
        // The lock is held for the whole load, so any other call waits, even for a different font,
        // and two threads never copy the same file at once.
        synchronized (cache) {
            Typeface cached = (Typeface) cache.get(resId);
            if (cached == null) {
                Object result;
                try {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    result = loadFontFromResources(applicationContext, resId);
                } catch (Throwable th) {
                    // Any Throwable from loading, errors included, becomes a Kotlin Result failure
                    // instead of propagating.
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable e = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (e != null) {
                    Log.w("XGoFonts", "fuente " + resId, e);
                }
                Typeface typeface = result instanceof Result.Failure ? null : (Typeface) result;
                // Only a successful load is cached; on failure the fallback passed in is returned
                // unchanged.
                if (typeface != null) {
                    cache.put(resId, typeface);
                    fallback = typeface;
                }
            } else {
                fallback = cached;
            }
        }
        return fallback;
    }

    public static Typeface loadFont(Context context, int resId) {
        Typeface defaultTypeface = Typeface.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(defaultTypeface, "DEFAULT");
        return loadFontOrDefault(context, resId, defaultTypeface);
    }

    public static Typeface loadFontFromResources(Context context, int resId) throws PackageManager.NameNotFoundException, IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface = context.getResources().getFont(resId);
            Intrinsics.checkNotNullExpressionValue(typeface, "getFont(...)");
            return typeface;
        }
        // Older platforms cannot load font resources directly, so the font is copied to a cache file
        // whose name changes with every app update
        Resources resources = context.getResources();
        long lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        File file = new File(context.getCacheDir(), "fuente-" + resources.getResourceEntryName(resId) + "-" + lastUpdateTime + ".ttf");
        // A file left by an earlier call under the same name is loaded without copying again.
        if (file.isFile()) {
            Typeface typeface = Typeface.createFromFile(file);
            Intrinsics.checkNotNullExpressionValue(typeface, "createFromFile(...)");
            return typeface;
        }
        // The copy is written to a .tmp file and renamed only once complete, so an interrupted
        // copy never leaves a partial file under the name that the isFile check accepts.
        File tempFile = new File(file.getPath() + ".tmp");
        InputStream input = resources.openRawResource(resId);
        try {
            FileOutputStream output = new FileOutputStream(tempFile);
            try {
                Intrinsics.checkNotNull(input);
                AppUtils.copyStream(input, output, 8192);
            } catch (Throwable th) {
                // On failure the stream is closed and the exception is thrown again; on success it
                // is closed after the copy.
                CloseUtil.closeFinally(output, th);
                throw th;
            }
            output.close();
        } catch (Throwable th) {
            CloseUtil.closeFinally(input, th);
            throw th;
        }
        input.close();
        // A failed rename throws here, and loadFontOrDefault logs it and returns its fallback.
        if (!tempFile.renameTo(file)) {
            throw new IllegalStateException("no se pudo guardar " + file.getName());
        }
        Typeface typeface = Typeface.createFromFile(file);
        Intrinsics.checkNotNullExpressionValue(typeface, "createFromFile(...)");
        return typeface;
    }
}
