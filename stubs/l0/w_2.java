// Stand-in for a Media3 ExoPlayerImpl listener-event lambda (video size changed).
package l0;

public class w_2 {
    public w_2(androidx.media3.common.VideoSize p0) {
    }
}
