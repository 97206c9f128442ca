// Stand-in for Kotlin's kotlin.jvm.internal.Ref.ObjectRef (a captured lateinit var; element is named tick).
package util;

/** The value a lambda captures and may set later; null until set. */
public final class Regex {
    public Object tick;
}
