// Stand-in for Media3's androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker.
package r0;

public class m_2 {
    public m_2 i;

    public java.util.HashMap k;
}
