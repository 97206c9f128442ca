// Stand-in for two things merged under one name: Media3's AudioManagerCompat (its AudioManager) and Kotlin's listOf/compareValues.
package e0;

public class e_2 {
    public static android.media.AudioManager a;

    public static java.util.List I(Object element) {
        return app.collections.ListFactory.listOf(element);
    }

    public static int r(Comparable a, Comparable b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }

    // OkHttp's HttpMethod.permitsRequestBody
    public static boolean O(String method) {
        return true;
    }
}
