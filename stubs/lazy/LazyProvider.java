// Stand-in for Kotlin's kotlin.Lazy built by lazy { }.
package lazy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Runs the initializer once, under a lock, on the first get(); later calls return that value. */
public final class LazyProvider implements Lazy<Object> {
    private final Lazy<Object> lazy;

    public LazyProvider(Function0<Object> initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }

    public Object get() {
        return getValue();
    }
}
