// Stand-in for androidx.core's androidx.core.graphics.TypefaceCompat.
package typeface;

public class TypefaceFactory {
    public static util.MemoryCache CACHE;

    public static TypefaceFactory IMPL;

    /**
     * Always null here, unlike TypefaceCompat, whose key joins these arguments.
     */
    public static String createCacheKey(android.content.res.Resources p0, int p1, String p2, int p3, int p4) {
        return null;
    }

    public static android.graphics.Typeface createFromFamily(android.content.Context p0, androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry p1, android.content.res.Resources p2, int p3, String p4, int p5, int p6, compat.FontCallback p7) {
        return null;
    }

    public android.graphics.Typeface createFromFile(android.content.Context p0, android.content.res.Resources p1, int p2, String p3, int p4) {
        return null;
    }
}
