// Stand-in for Chromium's UmaRecorderHolder (base metrics); the stand-in records nothing.
package app.support;

public class Telemetry {
    public static final Telemetry instance = new Telemetry();

    // recordHistogram(type, name, sample, min, max, bucketCount)
    public void log(int type, String name, int sample, int min, int max, int bucketCount) {
    }
}
