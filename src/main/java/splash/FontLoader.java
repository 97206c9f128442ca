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

/**
 * Turns font resources into Typefaces and caches successes by resource id. Failures are logged and
 * never cached, so they are retried on the next call.
 */
public final class FontLoader {
    public static final HashMap cache = new HashMap();

    public static Typeface loadFontOrDefault(Context context, int resId, Typeface fallback) {
        // Lookup, load and insert all happen under this lock, so two threads never load fonts at
        // the same time.
        synchronized (cache) {
            Typeface cached = (Typeface) cache.get(resId);
            if (cached == null) {
                Object obj;
                try {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    obj = loadFontFromResources(applicationContext, resId);
                } catch (Throwable th) {
                    obj = kotlin.ResultKt.createFailure(th);
                }
                Throwable e = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
                if (e != null) {
                    Log.w("XGoFonts", "fuente " + resId, e);
                }
                Typeface typeface = obj instanceof Result.Failure ? null : (Typeface) obj;
                if (typeface != null) {
                    cache.put(resId, typeface);
                    // When loading fails, fallback is returned unchanged.
                    fallback = typeface;
                }
            } else {
                fallback = cached;
            }
        }
        return fallback;
    }

    /**
     * Same as loadFontOrDefault, with Typeface.DEFAULT as the fallback.
     */
    public static Typeface loadFont(Context context, int resId) {
        Typeface DEFAULT = Typeface.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(DEFAULT, "DEFAULT");
        return loadFontOrDefault(context, resId, DEFAULT);
    }

    public static Typeface loadFontFromResources(Context context, int resId) throws PackageManager.NameNotFoundException, IOException {
        if (Build.VERSION.SDK_INT >= 26) {
            Typeface res = context.getResources().getFont(resId);
            Intrinsics.checkNotNullExpressionValue(res, "getFont(...)");
            return res;
        }
        // Older platforms cannot load font resources directly, so the font is copied to a cache file
        // whose name changes with every app update
        Resources resources = context.getResources();
        long j = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        File file = new File(context.getCacheDir(), "fuente-" + resources.getResourceEntryName(resId) + "-" + j + ".ttf");
        if (file.isFile()) {
            Typeface res2 = Typeface.createFromFile(file);
            Intrinsics.checkNotNullExpressionValue(res2, "createFromFile(...)");
            return res2;
        }
        // The copy is written to a .tmp file and renamed only after both streams are closed. A
        // half-written file therefore never gets the final name that the isFile check accepts.
        File file2 = new File(file.getPath() + ".tmp");
        InputStream openRawResource = resources.openRawResource(resId);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                Intrinsics.checkNotNull(openRawResource);
                AppUtils.copyStream(openRawResource, fileOutputStream, 8192);
            } catch (Throwable th) {
                CloseUtil.closeFinally(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
        } catch (Throwable th) {
            CloseUtil.closeFinally(openRawResource, th);
            throw th;
        }
        openRawResource.close();
        // A failed rename throws, so the caller gets the fallback instead of a font read from the
        // temporary file.
        if (!file2.renameTo(file)) {
            throw new IllegalStateException(("no se pudo guardar " + file.getName()).toString());
        }
        Typeface res3 = Typeface.createFromFile(file);
        Intrinsics.checkNotNullExpressionValue(res3, "createFromFile(...)");
        return res3;
    }
}
