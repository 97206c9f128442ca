// Stand-in for a Media3 renderer-event runnable (the decoder-disabled event of VideoRendererEventListener.EventDispatcher).
package d1;

public class i0_2 implements Runnable {
    public i0_2(Object p0, androidx.media3.exoplayer.DecoderCounters p1, int p2) {
    }

    public void run() {
    }
}
