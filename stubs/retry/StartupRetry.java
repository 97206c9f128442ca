// Stand-in for Chromium's BrowserStartupControllerImpl callback task (content): tells a late callback the browser started.
package retry;

import lifecycle.EngineLifecycle;

import org.chromium.content.browser.BrowserStartupControllerImpl;

public final class StartupRetry implements Runnable {
    public final BrowserStartupControllerImpl controller;
    public final EngineLifecycle callback;
    public final int kind;

    public StartupRetry(BrowserStartupControllerImpl controller, EngineLifecycle callback, int kind) {
        this.controller = controller;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onInitialize();
    }
}
