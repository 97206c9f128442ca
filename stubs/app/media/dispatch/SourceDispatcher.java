// Stand-in for Media3's MediaSourceEventListener.EventDispatcher.
package app.media.dispatch;

public class SourceDispatcher {
    public int windowIndex;

    public Object periodId;
}
