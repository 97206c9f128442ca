// Stand-in for Kotlin's kotlin.jvm.functions.Function1 under its shrunk name.
package n3;

import functions.Mapper;

/** Implementations write a(). */
public interface l_2 extends Mapper {
    Object a(Object value);

    @Override
    default Object map(Object value) {
        return a(value);
    }
}
