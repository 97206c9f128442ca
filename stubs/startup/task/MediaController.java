// Stand-in for Media3's androidx.media3.exoplayer.source.ProgressiveMediaPeriod.
package startup.task;

public class MediaController {
    public androidx.media3.extractor.SeekMap activeSource;

    public Object pendingSource;

    public long durationUs;

    public boolean unknownDuration;

    public boolean liveStream;

    public int playState;

    public boolean ready;

    public MediaController player;

    public void prepareSource(long p0, androidx.media3.extractor.SeekMap p1, boolean p2) {
    }

    public void resetPlayback() {
    }
}
