// Stand-in for Media3's MediaSourceList.ForwardingEventListener (its event listener, under one readable name).
package app.player;

public class SourceEventForwarder {
    public SourceEventForwarder sourceList;

    public SourceEventForwarder eventListener;

    public void notifyLoad(int p0, app.player.source.PeriodId p1, app.player.source.LoadInfo p2, app.player.source.LoadData p3, int p4) {
    }
}
