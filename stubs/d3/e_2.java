// Stand-in for Kotlin's kotlin.Unit under its shrunk name.
package d3;

import kotlin.Unit;

/** c is Unit.INSTANCE. */
public final class e_2 {
    public static final Unit c = Unit.INSTANCE;
}
