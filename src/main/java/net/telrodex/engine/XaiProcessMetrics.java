package net.telrodex.engine;

public final class XaiProcessMetrics {

    public interface Callback {
         void onMetrics(ProcessMetric[] metrics);
    }

    /**
     * This builds one metric per entry of pids, so processTypes, cpuTimes and shared must be at least
     * as long as pids.
     */
    private static void onResult(Callback cb,
            int[] pids, String[] processTypes, long[] cpuTimes,
            long[] pages, long[] shared, long[] counts,
            long[] types) {
        ProcessMetric[] result = new ProcessMetric[pids.length];
        for (int i = 0; i < pids.length; i++) {
            result[i] = new ProcessMetric(
                    processTypes[i], cpuTimes[i], pids[i],
                    shared[i]);
        }
        cb.onMetrics(result);
    }
}
