package net.telrodex.engine;

public final class XaiProcessMetrics {

    public interface Callback {
         void onMetrics(ProcessMetric[] metrics);
    }

    /**
     * This builds one metric per entry of kinds, so keys, values and shared must be at least as
     * long as kinds.
     */
    private static void onResult(Callback cb,
            int[] kinds, String[] keys, long[] values,
            long[] pages, long[] shared, long[] counts,
            long[] types) {
        ProcessMetric[] result = new ProcessMetric[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            result[i] = new ProcessMetric(
                    keys[i], values[i], kinds[i],
                    shared[i]);
        }
        cb.onMetrics(result);
    }
}
