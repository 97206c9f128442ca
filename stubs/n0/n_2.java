// Stand-in for Media3's audio-sink event (AudioSink.AudioTrackConfig).
package n0;

public class n_2 {
}
