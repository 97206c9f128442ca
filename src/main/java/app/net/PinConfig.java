package app.net;

import java.util.List;

import app.media.io.MediaHandler;

/**
 * Pin settings for one domain. The constructor stores the given list itself, so later changes to
 * it show through pins.
 */
public final class PinConfig {
    public final String domain;

    public final String label;

    public final List pins;

    public final MediaHandler tlsOptions;

    public final DeferredTask fallback;

    public PinConfig(String host, String display, List requiredHashes,
                     MediaHandler client, DeferredTask callback) {
        this.domain = host;
        this.label = display;
        this.pins = requiredHashes;
        this.tlsOptions = client;
        this.fallback = callback;
    }
}
