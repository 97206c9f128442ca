// Stand-in for Media3's audio-sink event listener (AudioSink.Listener).
package n0;

public class q_2 {
    public void w(androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig p0) {
    }
}
