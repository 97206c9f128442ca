/*
 * Comparator with two descending orders chosen by mode: mode 0 sorts Files by path length, and any
 * other mode sorts Pairs by the resolvedAtSec of their TrailerStreams.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.comparisons.ComparisonsKt;
import kotlin.Pair;

import java.io.File;
import java.util.Comparator;

/**
 * Orders either Files or Pairs holding TrailerStreams, depending on the mode. An
 * element of the other type throws ClassCastException.
 */
public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Longer paths first
                return ComparisonsKt.compareValues(((File) obj2).getPath().length(), ((File) obj).getPath().length());
            // The arguments are swapped here, so a larger resolvedAtSec sorts first; for example
            // 200 comes before 100. A Pair whose second is null fails checkNotNull.
            default:
                TrailerStreams trailerStreams = (TrailerStreams) ((Pair) obj2).getSecond();
                Intrinsics.checkNotNull(trailerStreams);
                long resolvedAtSec = trailerStreams.resolvedAtSec;
                TrailerStreams trailerStreams2 = (TrailerStreams) ((Pair) obj).getSecond();
                Intrinsics.checkNotNull(trailerStreams2);
                return ComparisonsKt.compareValues(resolvedAtSec, trailerStreams2.resolvedAtSec);
        }
    }
}
