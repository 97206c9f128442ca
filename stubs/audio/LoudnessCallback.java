// Stand-in for Media3's LoudnessCodecController update callback (an android.media.LoudnessCodecController.OnLoudnessCodecUpdateListener).
package audio;

public class LoudnessCallback {
    public LoudnessCallback(Object p0) {
    }
}
