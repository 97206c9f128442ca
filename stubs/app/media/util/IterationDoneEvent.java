// Stand-in for Media3's androidx.media3.common.util.ListenerSet.IterationFinishedEvent.
package app.media.util;

public interface IterationDoneEvent {
    void onIterationDone(Object p0, app.media.common.EventFlags p1);
}
