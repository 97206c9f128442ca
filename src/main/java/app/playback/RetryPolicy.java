/*
 * Decides whether a failed load is retried and after what delay, from the load kind, whether the
 * load runs in the background, the HTTP status, and the timeouts and errors counted so far.
 */
package app.playback;

import java.util.Set;
import kotlin.collections.SetsKt;
import app.core2.CloseUtil;

/** Cuánto esperar antes de reintentar una descarga que salió mal; null = no insistir. */
public abstract class RetryPolicy {

    public static final Set<Integer> noRetryStatusCodes =
            SetsKt.setOf(new Integer[]{401, 403, 404, 429});

    public static Long computeRetryDelay(LoadKind kind, boolean isBackground, Integer httpCode,
                                         boolean timedOut, int timeouts, int errors) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(kind, "kind");
        // Statuses 401, 403, 404 and 429 are never retried, whatever budget remains.
        if (httpCode != null && noRetryStatusCodes.contains(httpCode)) return null;
        Budget budget;
        switch (kind.ordinal()) {
            case 0:
                // Kind ordinal 0 shares one budget between timeouts and errors; ordinals 1 and 2
                // count them separately.
                budget = isBackground ? new Budget(true, 1, 1) : new Budget(true, 2, 2);
                break;
            case 1:
                budget = isBackground ? new Budget(false, 1, 1) : new Budget(false, 2, 2);
                break;
            case 2:
                budget = isBackground ? new Budget(false, 3, 3) : new Budget(false, 4, 6);
                break;
            default: throw new kotlin.NoWhenBranchMatchedException();
        }
        boolean shared = budget.shared;
        int timeoutBudget = budget.timeouts;
        int errorBudget = budget.errors;
        // A shared budget compares the sum with the error budget; otherwise a timeout compares
        // timeouts and any other failure compares errors, so foreground ordinal 2 allows 4
        // timeouts or 6 errors.
        if (shared ? (timeouts + errors) > errorBudget : timedOut ? timeouts > timeoutBudget : errors > errorBudget) return null;
        // The shift is clamped to 0 through 3 and capped at 8000 ms: one failure gives 1000 ms,
        // two 2000, three 4000, four or more 8000.
        return Math.min(8000L, 1000L << CloseUtil.clamp(timeouts + errors - 1, 0, 3));
    }
}
