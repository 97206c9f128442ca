// Stand-in for Media3's androidx.media3.decoder.SimpleDecoder.
package k0;

public class h_2 {
    public boolean k() throws InterruptedException {
        return false;
    }
}
