// Stand-in for Media3's LoudnessCodecController.LoudnessParameterUpdateListener.DO_NOT_OVERRIDE.
package audio;

public class DefaultLoudnessListener {
    public static DefaultLoudnessListener INSTANCE;
}
