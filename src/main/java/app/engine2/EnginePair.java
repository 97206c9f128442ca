package app.engine2;

import app.bridge.NativeBridge;

/**
 * Holds an engine host together with its bridge.
 */
public final class EnginePair {

    public final EngineBridge host;
    public final NativeBridge bridge;

    public EnginePair(EngineBridge host, NativeBridge bridge) {
        this.host = host;
        this.bridge = bridge;
    }
}
