// Stand-in for Media3's androidx.media3.exoplayer.DecoderReuseEvaluation.
package app.media.decoder;

public class DecoderEvaluation {
}
