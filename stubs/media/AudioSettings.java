// Stand-in for Media3's androidx.media3.common.AudioAttributes.
package media;

public class AudioSettings {
}
