// Stand-in for Media3's androidx.media3.common.util.TimestampAdjuster.
package util;

public class TimestampAdjuster {
    public long lastUnadjustedTimestamp;

    public long timestampOffset;

    public long getFirstSampleTimestamp() {
        return 0;
    }

    /**
     * Always 0 and ignores timestampOffset, unlike Media3.
     */
    public long getTimestampOffset() {
        return 0;
    }
}
