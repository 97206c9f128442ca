// Stand-in for Chromium's BrowserStartupControllerImpl start tasks (content), under their shortened name.
package org.chromium.content.browser;

public final class c_2 implements Runnable {
    public final BrowserStartupControllerImpl controller;
    /** 1: start after the library loaded; 2: start the full browser after the minimal one. */
    public final int kind;

    public c_2(BrowserStartupControllerImpl controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.started();
    }
}
