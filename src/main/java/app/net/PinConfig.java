/*
 * Immutable holder that groups a domain, its host rules and pin list with a client certificate
 * handler and a fallback DeferredTask; the constructor stores each argument as given, without
 * validation.
 */
package app.net;

import java.util.List;

import app.media.io.MediaHandler;

public final class PinConfig {
    public final String domain;

    public final String hostRules;

    public final List pins;

    public final MediaHandler clientCertificate;

    public final DeferredTask fallback;

    public PinConfig(String domain, String hostRules, List pins,
                     MediaHandler clientCertificate, DeferredTask fallback) {
        this.domain = domain;
        this.hostRules = hostRules;
        this.pins = pins;
        this.clientCertificate = clientCertificate;
        this.fallback = fallback;
    }
}
