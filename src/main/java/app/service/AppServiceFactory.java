/*
 * Builds a new service object for a GoApp each time it is invoked. Kind 0 yields a
 * ProcessInfoProvider and every other kind yields a SecureHttpClient.
 */
package app.service;

import app.net.SecureHttpClient;

import app.process.ProcessInfoProvider;

import net.telrodex.go.GoApp;

import kotlin.jvm.functions.Function0;

/** Creates one of two app services, selected by {@code kind}. */
public final class AppServiceFactory implements Function0 {
    public final GoApp app;
    public final int kind;

    public AppServiceFactory(GoApp app, int kind) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new ProcessInfoProvider(app);
            // Any kind except 0, including negative values, ends up here.
            default:
                return new SecureHttpClient(app);
        }
    }
}
