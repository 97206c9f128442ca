package app.engine2;

import app.bridge.NativeBridge;

/**
 * Holds an engine host together with its session object.
 */
public final class EnginePair {

    public final EngineBridge host;
    public final NativeBridge session;

    public EnginePair(EngineBridge host, NativeBridge session) {
        this.host = host;
        this.session = session;
    }
}
