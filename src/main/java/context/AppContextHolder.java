package context;

import kotlin.internal.ProgressionUtilKt;

public abstract class AppContextHolder {
    /** The last value of the progression start, start + step, ... that does not pass end. */
    public static int progressionLast(int start, int end, int step) {
        return ProgressionUtilKt.getProgressionLastElement(start, end, step);
    }
}
