// Stand-in for Media3's MediaSourceList.ForwardingEventListener (its event listener, under one readable name).
package app.player;

public class SourceEventForwarder {
    public SourceEventForwarder sourceList;

    public SourceEventForwarder eventListener;

    public void notifyLoad(int p0, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId p1, androidx.media3.exoplayer.source.LoadEventInfo p2, androidx.media3.exoplayer.source.MediaLoadData p3, int p4) {
    }
}
