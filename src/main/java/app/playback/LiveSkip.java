package app.playback;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function2;

/**
 * What a live HLS source needs to skip a media segment the server no longer has instead of
 * failing the stream (see app.stream.HlsRequestSource). Written from the player's thread, read
 * from the loader threads.
 */
public final class LiveSkip {
    /** Told (http status, message) of each skipped segment. */
    public final Function2 callback;
    /** Initialisation-segment URLs of the current playlist: these are never skipped. */
    public final Set<String> initSegmentUrls;
    /** Length of the last loaded media segment. */
    public final AtomicLong segmentDurationMs;

    public LiveSkip(Function2 callback) {
        this.callback = callback;
        this.initSegmentUrls = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.segmentDurationMs = new AtomicLong(2000L);
    }
}
