// Stand-in for Media3's DefaultAudioSink AudioTrack release executor.
package audio;

public class ReleaseHelper {
    public static Object lock;

    public static int activeCount;

    public static java.util.concurrent.ExecutorService executor;
}
