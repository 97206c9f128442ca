// Stand-in for Media3's DefaultHlsPlaylistTracker.MediaPlaylistBundle.
package s0;

public class b {
    public boolean p;

    public void c(boolean p0) {
    }

    public void d(android.net.Uri p0) {
    }
}
