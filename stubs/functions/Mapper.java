// Stand-in for Kotlin's kotlin.jvm.functions.Function1.
package functions;

import kotlin.jvm.functions.Function1;

/** A function of one argument. Implementations write map(); callers may call it as invoke(). */
public interface Mapper extends Function1<Object, Object> {
    Object map(Object value);

    @Override
    default Object invoke(Object value) {
        return map(value);
    }
}
