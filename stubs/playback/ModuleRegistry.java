// Stand-in for Media3's androidx.media3.common.MediaLibraryInfo (registerModule).
package playback;

public class ModuleRegistry {
    public static void register(String p0) {
    }
}
