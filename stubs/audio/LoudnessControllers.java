// Stand-in for Media3's wrapper around android.media.LoudnessCodecController.create.
package audio;

public class LoudnessControllers {
    public static android.media.LoudnessCodecController create(int p0, LoudnessCallback p1) {
        return null;
    }
}
