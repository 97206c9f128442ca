// Stand-in for Media3's androidx.media3.exoplayer.video.VideoRendererEventListener.
package n0;

public interface m_2 {
}
