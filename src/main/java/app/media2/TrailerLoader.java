/*
 * Runs on whatever thread executes the Runnable, keying the cache as "full:" plus the videoId.
 * While holding the cache monitor it sweeps once, then tries memory and then disk, evicting any
 * expired or unparseable entry it meets; a hit goes back through ResultPoster mode 0. A miss is
 * resolved by MediaHandler outside the lock, then probed and cached. Finally it posts a
 * TrailerTask holding the TrailerStreams, a TrailerException code, or "interno" for any other
 * failure, along with the elapsed milliseconds.
 */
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
 * to the main handler. generation carries the request token and callback the dispatch target.
 */
public final class TrailerLoader implements Runnable {
    public final MainActivity activity;
    public final MediaHandler backend;
    public final DispatchAction callback;
    public final int generation;
    public final TrailerManager manager;
    public final String videoId;

    public TrailerLoader(TrailerManager trailerManager, String videoId, MediaHandler mediaHandler, int generation, MainActivity mainActivity, DispatchAction dispatchAction) {
        this.manager = trailerManager;
        this.videoId = videoId;
        this.backend = mediaHandler;
        this.generation = generation;
        this.activity = mainActivity;
        this.callback = dispatchAction;
    }

    @Override
    public final void run() {
        Object result;
        TrailerManager trailerManager = this.manager;
        String videoId = this.videoId;
        MediaHandler mediaHandler = this.backend;
        int generation = this.generation;
        MainActivity mainActivity = this.activity;
        DispatchAction dispatchAction = this.callback;
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
        // duration.
        long startedAt = SystemClock.elapsedRealtime();
        TrailerCache trailerCache = (TrailerCache) trailerManager.trailerCache.getValue();
        // Uses the same key format as the put below, so a resolved entry is found on the next
        // request.
        String cacheKey = "full:".concat(videoId);
        Pair cacheHit = null;
        // Holding the monitor keeps sweep, the memory check and the disk check atomic against put
        // and other loaders; sweep's own synchronized block simply re-enters it.
        synchronized (trailerCache) {
            Intrinsics.checkNotNullParameter(cacheKey, "key");
            trailerCache.sweep();
            long now = ((Number) trailerCache.clock.invoke()).longValue();
            TrailerStreams trailerStreams = (TrailerStreams) trailerCache.memory.get(cacheKey);
            if (trailerStreams != null) {
                if (TrailerCache.isFresh(trailerStreams, now)) {
                    cacheHit = new Pair(trailerStreams, CacheLevel.MEMORY);
                } else {
                    trailerCache.memory.remove(cacheKey);
                }
            }
            if (cacheHit == null) {
                String json = (String) trailerCache.store.getAllEntries().get(cacheKey);
                if (json != null) {
                    TrailerStreams diskStreams = NativeSetup.parseStreams(json);
                    // A disk entry that fails to parse or is no longer fresh is deleted, while a
                    // good one is copied into memory so the next lookup hits the MEMORY level.
                    if (diskStreams != null && TrailerCache.isFresh(diskStreams, now)) {
                        trailerCache.memory.put(cacheKey, diskStreams);
                        cacheHit = new Pair(diskStreams, CacheLevel.DISK);
                    } else {
                        trailerCache.store.removeKeys(CollectionsKt.listOf(cacheKey));
                    }
                }
            }
        }
        if (cacheHit != null) {
            trailerManager.mainHandler.post(new ResultPoster(generation, trailerManager, mainActivity, dispatchAction, cacheHit));
            return;
        }
        // Resolving starts only after the monitor is released, so a slow lookup does not block
        // other loaders or put.
        try {
            TrailerStreams resolved = mediaHandler.resolveYoutubeStream(videoId);
            result = resolved;
            // If probeStreams throws, put is skipped and one of the catches below reports the
            // failure.
            NativeSetup.probeStreams(resolved);
            ((TrailerCache) trailerManager.trailerCache.getValue()).put("full:".concat(videoId), resolved);
        } catch (TrailerException e) {
            mediaHandler.getClass();
            Log.w("XGoTrailer", "tráiler " + videoId + " por yt-dlp: " + e.code + " " + e.getMessage());
            // The result becomes the exception's code string instead of a TrailerStreams.
            result = e.code;
        } catch (Exception e2) {
            mediaHandler.getClass();
            Log.w("XGoTrailer", "tráiler " + videoId + " por yt-dlp", e2);
            result = "interno";
        }
        // The elapsed time covers both the cache lookup and the resolve, and the token generation
        // travels with the result.
        trailerManager.mainHandler.post(new TrailerTask(generation, trailerManager, mainActivity, dispatchAction, result, SystemClock.elapsedRealtime() - startedAt, videoId));
    }
}
