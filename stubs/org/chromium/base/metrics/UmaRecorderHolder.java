// Stand-in for Chromium's UmaRecorderHolder (base metrics); the stand-in records nothing.
package org.chromium.base.metrics;

public class UmaRecorderHolder {
    public static final UmaRecorderHolder instance = new UmaRecorderHolder();

    // recordHistogram(type, name, sample, min, max, bucketCount)
    public void log(int type, String name, int sample, int min, int max, int bucketCount) {
    }
}
