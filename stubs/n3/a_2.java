// Stand-in for Kotlin's kotlin.jvm.functions.Function0 under its shrunk name.
package n3;

import functions.Job;

/** Implementations write b(). */
public interface a_2 extends Job {
    Object b();

    @Override
    default Object invoke() {
        return b();
    }
}
