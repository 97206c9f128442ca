// Stand-in for Media3's androidx.media3.common.Player.
package app.media.common;

public class PlayerRef {
}
