package app.media2;

import android.os.SystemClock;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import app.media.io.MediaHandler;
import app.playback.DispatchAction;
import kotlin.Pair;
import net.telrodex.go.MainActivity;

/**
 * Finds one trailer by checking memory, then disk, then MediaHandler.resolve, and posts the result
 * to the main handler. key carries the request token and generation the dispatch target.
 */
public final class TrailerLoader implements Runnable {
    public final MainActivity activity;
    public final MediaHandler callback;
    public final DispatchAction generation;
    public final int key;
    public final TrailerManager loader;
    public final String owner;

    public TrailerLoader(TrailerManager trailerManager, String str, MediaHandler mediaHandler, int i, MainActivity mainActivity, DispatchAction dispatchAction) {
        this.loader = trailerManager;
        this.owner = str;
        this.callback = mediaHandler;
        this.key = i;
        this.activity = mainActivity;
        this.generation = dispatchAction;
    }

    @Override
    public final void run() {
        Object obj;
        TrailerManager trailerManager = this.loader;
        String str2 = this.owner;
        MediaHandler mediaHandler = this.callback;
        int i = this.key;
        MainActivity mainActivity = this.activity;
        DispatchAction dispatchAction = this.generation;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        TrailerCache trailerCache = (TrailerCache) trailerManager.imageLoader.getValue();
        // All cache entries for a trailer live under "full:" + id.
        String cacheKey = "full:".concat(str2);
        Pair codecLimit = null;
        // Sweep and lookup run under the cache's own monitor, the same one put and sweep use.
        synchronized (trailerCache) {
            Intrinsics.checkNotNullParameter(cacheKey, "key");
            trailerCache.sweep();
            long longValue = ((Number) trailerCache.clock.invoke()).longValue();
            TrailerStreams trailerStreams = (TrailerStreams) trailerCache.memory.get(cacheKey);
            if (trailerStreams != null) {
                if (TrailerCache.isFresh(trailerStreams, longValue)) {
                    codecLimit = new Pair(trailerStreams, CacheLevel.MEMORY);
                } else {
                    // An expired memory entry is removed so the disk copy is tried next.
                    trailerCache.memory.remove(cacheKey);
                }
            }
            if (codecLimit == null) {
                String str3 = (String) trailerCache.store.getAllEntries().get(cacheKey);
                if (str3 != null) {
                    TrailerStreams d = NativeSetup.parseStreams(str3);
                    if (d != null && TrailerCache.isFresh(d, longValue)) {
                        // A disk hit is promoted to memory, while an unparseable or stale disk
                        // entry is deleted.
                        trailerCache.memory.put(cacheKey, d);
                        codecLimit = new Pair(d, CacheLevel.DISK);
                    } else {
                        trailerCache.store.removeKeys(CollectionsKt.listOf(cacheKey));
                    }
                }
            }
        }
        if (codecLimit != null) {
            trailerManager.mainHandler.post(new ResultPoster(i, trailerManager, mainActivity, dispatchAction, codecLimit));
            return;
        }
        // Resolving runs outside the cache lock, so a slow resolve does not block other lookups.
        try {
            TrailerStreams u = mediaHandler.resolveYoutubeStream(str2);
            obj = u;
            // If probing throws, nothing is cached and the failure is posted instead.
            NativeSetup.probeStreams(u);
            ((TrailerCache) trailerManager.imageLoader.getValue()).put("full:".concat(str2), u);
        } catch (TrailerException e) {
            // The posted result is the error code for a TrailerException and "interno" for any
            // other exception.
            mediaHandler.getClass();
            Log.w("XGoTrailer", "tráiler " + str2 + " por yt-dlp: " + e.code + " " + e.getMessage());
            obj = e.code;
        } catch (Exception e2) {
            mediaHandler.getClass();
            Log.w("XGoTrailer", "tráiler " + str2 + " por yt-dlp", e2);
            obj = "interno";
        }
        // The elapsed time covers both the cache lookup and the resolve, and the token i travels
        // with the result.
        trailerManager.mainHandler.post(new TrailerTask(i, trailerManager, mainActivity, dispatchAction, obj, SystemClock.elapsedRealtime() - elapsedRealtime, str2));
    }
}
