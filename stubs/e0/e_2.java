// Stand-in for two things merged under one name: Media3's AudioManagerCompat (its AudioManager) and OkHttp's HttpMethod.
package e0;

public class e_2 {
    public static android.media.AudioManager a;

    // OkHttp's HttpMethod.permitsRequestBody
    public static boolean O(String method) {
        return true;
    }
}
