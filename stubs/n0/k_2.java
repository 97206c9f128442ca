// Stand-in for a Media3 renderer-event runnable (the decoder-disabled event of AudioRendererEventListener.EventDispatcher).
package n0;

public class k_2 implements Runnable {
    public k_2(Object p0, androidx.media3.exoplayer.DecoderCounters p1, int p2) {
    }

    public void run() {
    }
}
