// Stand-in for androidx.core's androidx.core.content.res.ResourcesCompat (its TypedValue cache).
package fonts;

public class ResourceHelper {
    public static ThreadLocal TYPED_VALUES;
}
