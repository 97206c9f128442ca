/*
 * Holds a fixed list of six subtitle file extensions and a two-argument callback, plus shared
 * mutable state: an atomic counter starting at 0, an atomic delay value starting at 2000 and a
 * concurrent set. Because these are atomic or concurrent types, several threads can update them
 * without external locking.
 */
package app.playback;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class SubtitleFetcher {

    public static final List SUBTITLE_EXTENSIONS;

    public final kotlin.jvm.functions.Function2 listener;

    public final AtomicInteger counter;

    public final AtomicLong delayMs;

    public final Set seen;

    static {
        SUBTITLE_EXTENSIONS = kotlin.collections.CollectionsKt.listOf(new String[]{".vtt", ".webvtt", ".srt", ".ttml", ".dfxp", ".xml"});
    }

    public SubtitleFetcher(kotlin.jvm.functions.Function2 listener) {
        this.listener = listener;
        this.counter = new AtomicInteger(0);
        this.delayMs = new AtomicLong(2000L);
        // The set is backed by ConcurrentHashMap, so adding null throws NullPointerException.
        Set<String> newSetFromMap = Collections.newSetFromMap(new ConcurrentHashMap());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newSetFromMap, "newSetFromMap(...)");
        this.seen = newSetFromMap;
    }
}
