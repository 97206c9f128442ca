/*
 * Pairs a probe session with a callback whose volatile field makes a write on one thread visible
 * to others.
 */
package app.network;

import app.service.BooleanCallback;

public final class ProbeHolder {
    public final ProbeSession session;
    public volatile BooleanCallback callback;

    public ProbeHolder(ProbeSession session) {
        this.session = session;
    }
}
