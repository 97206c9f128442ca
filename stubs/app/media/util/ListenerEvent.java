// Stand-in for Media3's androidx.media3.common.util.ListenerSet.Event.
package app.media.util;

public interface ListenerEvent {
    void onEvent(Object p0);
}
