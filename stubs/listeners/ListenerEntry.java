// Stand-in for Media3's androidx.media3.common.util.ListenerSet.ListenerHolder.
package listeners;

public class ListenerEntry {
    public Object listener;

    public androidx.media3.common.FlagSet.Builder flags;

    public boolean released;

    public boolean pending;
}
