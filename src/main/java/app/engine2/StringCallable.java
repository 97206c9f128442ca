/*
 * Lets a PinConfig's fallback be run through the Callable interface, returning its result cast to
 * String.
 */
package app.engine2;

import app.net.PinConfig;

import java.util.concurrent.Callable;

public final class StringCallable implements Callable {

    public final PinConfig source;

    public StringCallable(PinConfig pinConfig) {
        this.source = pinConfig;
    }

    @Override
    public final Object call() {
        return (String) this.source.fallback.invoke();
    }
}
