// Stand-in for two things merged under one name: Media3's AudioManagerCompat (its AudioManager) and Kotlin's listOf/compareValues.
package e0;

public class e_2 {
    public static android.media.AudioManager a;

    public static java.util.List I(Object element) {
        return java.util.Collections.singletonList(element);
    }

    public static int r(Comparable a, Comparable b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }
}
