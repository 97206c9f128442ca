// Stand-in for Media3's androidx.media3.exoplayer.RenderersFactory.
package player;

public class PlayerResource {
}
