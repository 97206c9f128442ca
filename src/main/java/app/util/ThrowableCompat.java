/*
 * Looks up the method once during class initialization and exposes it through a static final
 * field, so callers must check for null before invoking it.
 */
package app.util;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/** Busca por reflexión Throwable.addSuppressed(Throwable); queda en null si no existe. */
public abstract class ThrowableCompat {

    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Method found = null;
        for (Method method : methods) {
            // Requires the exact name plus a single Throwable parameter, so other overloads are
            // skipped. getMethods lists public methods only, including inherited ones.
            if (Intrinsics.areEqual(method.getName(), "addSuppressed") && method.getParameterTypes().length == 1
                    && Intrinsics.areEqual(method.getParameterTypes()[0], Throwable.class)) {
                found = method;
                break;
            }
        }
        addSuppressedMethod = found;
        for (Method method : methods) {
            if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
