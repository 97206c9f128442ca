// Stand-in for Media3's androidx.media3.common.util.ListenerSet.Event.
package util;

public interface ListenerEvent<T> {
    void deliver(T p0);
}
