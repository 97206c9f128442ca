// Stand-in for Kotlin's kotlin.jvm.functions.Function0.
package functions;

import kotlin.jvm.functions.Function0;

/** A function of no arguments; some callers read its value through read(). */
public interface Job extends Function0<Object> {
    @Override
    Object invoke();

    default Object read() {
        return invoke();
    }
}
