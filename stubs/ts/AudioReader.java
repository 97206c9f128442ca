// Stand-in for Media3's androidx.media3.extractor.ts.MpegAudioReader.
package ts;

public class AudioReader {
    public AudioReader(int p0, String p1, String p2) {
    }
}
