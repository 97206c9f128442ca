/*
 * Holds the security state for one host: the normalized host, a client key and certificate chain,
 * SPKI pins with an expiry, and a fingerprint task. SecurityCallbacks creates the executor and
 * main handler that the fingerprint task uses. The static instance backs the two private getters,
 * which return null until instance is assigned.
 */
package net.telrodex.engine;

import android.os.Handler;
import android.util.Base64;

import java.security.PrivateKey;
import java.util.concurrent.ExecutorService;

import app.engine2.StringCallable;

public final class XaiEngineSecurity {
    public final String host;
    public String endpoint;
    public PrivateKey clientKey;
    public byte[][] clientChain;
    public String certHost;
    public String[] pins = new String[0];
    public long pinExpiryMs;

    public StringCallable fingerprintTask;
    public ExecutorService executor;
    public Handler mainHandler;

    public static XaiEngineSecurity instance;

    public XaiEngineSecurity(String rawHost) {
        this.host = SwitchConfig.normalizeHost(rawHost);
    }

    // Called from native code.
    private static byte[][] getClientChain() {
        return instance != null ? instance.clientChain : null;
    }

    // Called from native code.
    private static PrivateKey getClientKey() {
        return instance != null ? instance.clientKey : null;
    }

    public final void setPins(String[] spki, long notAfterMs) {
        // An expiry of zero or less means no expiry and is stored as 0; a positive time already
        // reached is rejected, and the current instant itself counts as reached.
        if (notAfterMs > 0 && notAfterMs <= System.currentTimeMillis()) {
            throw new IllegalArgumentException(
                    "los pins ya vencieron");
        }
        String[] normalized = new String[spki.length];
        for (int i = 0; i < spki.length; i++) {
            String pin = spki[i].trim();
            // An optional "sha256/" prefix is removed, so "sha256/X" and "X" yield the same pin.
            if (pin.startsWith("sha256/")) {
                pin = pin.substring(7);
            }
            byte[] raw = Base64.decode(pin, Base64.DEFAULT);
            // Each pin must decode to exactly 32 bytes, the length of a SHA-256 digest. The first
            // bad pin throws before pins is reassigned, so the previous pins and expiry stay in
            // place.
            if (raw.length != 32) {
                throw new IllegalArgumentException(
                        "pin inválido: " + spki[i]);
            }
            normalized[i] = Base64.encodeToString(
                    raw, Base64.NO_WRAP);
        }
        this.pins = normalized;
        this.pinExpiryMs = notAfterMs > 0 ? notAfterMs : 0L;
    }

}
