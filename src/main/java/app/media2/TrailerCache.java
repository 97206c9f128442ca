/*
 * Two-level cache of TrailerStreams keyed by string: a HashMap in memory plus PrefsStore entries
 * holding describe() JSON. sweep prunes the stored entries once per instance, dropping those that
 * fail to parse, those within 30 minutes of expiry, and those outside the 40 newest by
 * resolvedAtSec. put writes a fresh entry to both levels. Every shown access to memory and the
 * store runs under this instance's monitor, which TrailerLoader also takes for its lookups.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;
import app.dns.PrefsStore;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import app.update.TrustManagerSource;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TrailerCache {
    public static volatile TrailerCache instance;
    public static final ZipInstaller lock = new ZipInstaller();
    /**
     * Set after the first completed sweep, so later calls return at once.
     */
    public boolean loaded;
    public final PrefsStore store;
    /**
     * Supplies the current time that is compared with expiresAtSec, so both must use the same
     * seconds scale.
     */
    public final Function0 clock;
    public final HashMap memory;

    public TrailerCache(PrefsStore prefsStore) {
        this.store = prefsStore;
        this.clock = new TrustManagerSource(2);
        this.memory = new HashMap();
    }

    // Usable until 30 minutes before expiry
    public static boolean isFresh(TrailerStreams trailerStreams, long now) {
        // Example: with expiresAtSec 10000, now 8199 is fresh and 8200 is not.
        return now < trailerStreams.expiresAtSec - 1800;
    }

    public final void sweep() {
        if (!this.loaded) {
            synchronized (this) {
                long now = ((Number) this.clock.invoke()).longValue();
                Map map = this.store.getAllEntries();
                ArrayList entries = new ArrayList(map.size());
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    // parseStreams can yield null, and such entries count as stale below and are
                    // deleted.
                    TrailerStreams trailerStreams = NativeSetup.parseStreams((String) entry.getValue());
                    entries.add(new Pair(key, trailerStreams));
                }
                ArrayList stale = new ArrayList();
                for (Object o : entries) {
                    TrailerStreams trailerStreams = (TrailerStreams) ((Pair) o).getSecond();
                    if (trailerStreams != null && isFresh(trailerStreams, now)) {
                        continue;
                    }
                    stale.add(o);
                }
                ArrayList staleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(stale, 10));
                for (Object o : stale) {
                    staleKeys.add((String) ((Pair) o).getFirst());
                }
                ArrayList fresh = new ArrayList();
                for (Object o : entries) {
                    TrailerStreams trailerStreams = (TrailerStreams) ((Pair) o).getSecond();
                    if (trailerStreams != null && isFresh(trailerStreams, now)) {
                        fresh.add(o);
                    }
                }
                // Fresh entries are sorted newest resolvedAtSec first. All but the newest 40 are
                // removed along with the stale ones.
                Iterable surplus = CollectionsKt.drop(CollectionsKt.sortedWith(fresh, new SortComparator(1)), 40);
                // Example: 45 fresh entries leave the 5 oldest here as surplus, while 40 or fewer
                // leave none.
                ArrayList surplusKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(surplus, 10));
                for (Pair pair : (Iterable<Pair>) surplus) {
                    surplusKeys.add((String) pair.getFirst());
                }
                List removed = CollectionsKt.plus(staleKeys, surplusKeys);
                if (!removed.isEmpty()) {
                    this.store.removeKeys(removed);
                }
                // Removed keys leave memory too, so memory stops serving any entry this sweep
                // deleted from disk.
                for (Object o : removed) {
                    this.memory.remove(o);
                }
                this.loaded = true;
            }
        }
    }

    public final synchronized void put(String key, TrailerStreams trailerStreams) {
        Intrinsics.checkNotNullParameter(key, "key");
        // An entry already within 30 minutes of expiry is not cached at all.
        if (!isFresh(trailerStreams, ((Number) this.clock.invoke()).longValue())) {
            return;
        }
        this.memory.put(key, trailerStreams);
        String json = trailerStreams.describe();
        // apply() queues the SharedPreferences write in the background, so the disk copy can
        // briefly lag behind memory.
        this.store.prefs.edit().putString(key, json).apply();
    }
}
