// Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics under its shrunk name.
package o3;

import lang.Checks;

/** Short names: a areEqual, b checkNotNull, d checkNotNullExpressionValue, e checkNotNullParameter. */
public class e_2 extends Checks {
    public static boolean a(Object first, Object second) {
        return areEqual(first, second);
    }

    public static void b(Object value) {
        checkNotNull(value);
    }

    public static void d(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void e(String name, Object value) {
        checkNotNullParameter(name, value);
    }
}
