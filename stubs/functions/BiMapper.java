// Stand-in for Kotlin's kotlin.jvm.functions.Function2.
package functions;

import kotlin.jvm.functions.Function2;

/** A function of two arguments. */
public interface BiMapper extends Function2<Object, Object, Object> {
    @Override
    Object invoke(Object first, Object second);
}
