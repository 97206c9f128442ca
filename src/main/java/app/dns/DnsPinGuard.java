/*
 * Reads time-limited state from a PrefsStore and clears it once expired: one deadline key governs
 * the pin-off state, and per-network keys hold the time a block was first seen.
 */
package app.dns;

import app.net.CurrentTimeMillis;
import app.net.CurrentTimeMillisReader;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks:
 *   – whether "pin off" is active, until a stored deadline
 *   – per-network block confirmations, which expire after a day
 * Every value is persisted via [PrefsStore].
 */
public final class DnsPinGuard {

    public final PrefsStore store;

    public DnsPinGuard(PrefsStore store, int variant) {
        switch (variant) {
            case 1: {
                CurrentTimeMillis clock = CurrentTimeMillis.INSTANCE;
                this.store = store;
                return;
            }
            default: {
                CurrentTimeMillisReader clock = CurrentTimeMillisReader.INSTANCE;
                this.store = store;
                return;
            }
        }
    }

    /**
     * A missing deadline counts as 0, so pin-off holds only while the current time is strictly
     * before a stored value.
     */
    public boolean isPinOff() {
        long now = ((Number) CurrentTimeMillis.INSTANCE.invoke()).longValue();
        Long until = store.getLongOrNull("pin.off.until");
        return (now < (until != null ? until : 0));
    }

    /**
     * Same result as isPinOff.
     */
    public boolean isPinningOff() {
        return isPinOff();
    }

    public boolean isConfirmed(String network) {
        Intrinsics.checkNotNullParameter(network, "network");
        String key = blockKey(network);
        Long firstSeen = store.getLongOrNull(key);
        if (firstSeen == null) return false;

        // Reads CurrentTimeMillisReader, whereas isPinOff reads CurrentTimeMillis.
        long now = ((Number) app.net.CurrentTimeMillisReader.INSTANCE.invoke()).longValue();
        long age = (now - firstSeen);
        // Ages 0 through 86400000 ms count as confirmed. Example: an entry stored at 1000 still
        // holds at 86401000 and is removed at 86401001. A negative age also drops it.
        if (0 > age || age >= 86400001) {
            store.removeKey(blockKey(network));
            return false;
        }
        return true;
    }

    public static String blockKey(String network) {
        return "block.confirmed." + network;
    }

    /**
     * Returns the same key as blockKey.
     */
    public static String confirmedKey(String network) {
        return blockKey(network);
    }
}
