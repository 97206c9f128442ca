/*
 * Builds a validated pin set for a host rule. Primary and backup pin strings are normalized
 * through PinParser and merged into allPins. The constructor throws IllegalArgumentException
 * unless there is at least one primary, at least one backup, and no backup equal to a primary.
 * Invalid pin text fails earlier, inside normalizePin.
 */
package app.net;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.dns.DomainFilter;

public final class PinningPolicy {
    public final DomainFilter hostRule;

    /**
     * Holds the primary pins first, then the backups, with duplicates removed while keeping
     * first-seen order.
     */
    public final List allPins;

    /**
     * Normalized primaries in input order. Repeated primaries stay here, even though allPins holds
     * them only once.
     */
    public final ArrayList primaryPins;

    public PinningPolicy(DomainFilter hostRule, ArrayList primaryPins, ArrayList backupPins) {
        this.hostRule = hostRule;
        ArrayList normalizedPrimary = new ArrayList(CollectionsKt.collectionSizeOrDefault(primaryPins, 10));
        Iterator it = primaryPins.iterator();
        while (it.hasNext()) {
            normalizedPrimary.add(PinParser.normalizePin((String) it.next()));
        }
        this.primaryPins = normalizedPrimary;
        ArrayList normalizedBackup = new ArrayList(CollectionsKt.collectionSizeOrDefault(backupPins, 10));
        Iterator it2 = backupPins.iterator();
        while (it2.hasNext()) {
            normalizedBackup.add(PinParser.normalizePin((String) it2.next()));
        }
        ArrayList plus = (ArrayList) CollectionsKt.plus(this.primaryPins, normalizedBackup);
        this.allPins = CollectionsKt.toList(new LinkedHashSet(plus));
        if (this.primaryPins.isEmpty()) {
            throw new IllegalArgumentException("sin pins");
        }
        if (normalizedBackup.isEmpty()) {
            throw new IllegalArgumentException("sin pin de respaldo");
        }
        if (!normalizedBackup.isEmpty()) {
            Iterator it3 = normalizedBackup.iterator();
            while (it3.hasNext()) {
                if (this.primaryPins.contains((String) it3.next())) {
                    throw new IllegalArgumentException("el respaldo repite un pin principal");
                }
            }
        }
    }
}
