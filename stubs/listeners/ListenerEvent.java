// Stand-in for Media3's androidx.media3.common.util.ListenerSet.Event.
package listeners;

public interface ListenerEvent {
    void invoke(Object p0);
}
