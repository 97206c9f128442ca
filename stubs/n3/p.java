// Stand-in for Kotlin's kotlin.jvm.functions.Function2 under its shrunk name.
package n3;

import functions.BiMapper;

/** Implementations write c(). */
public interface p extends BiMapper {
    Object c(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return c(first, second);
    }
}
