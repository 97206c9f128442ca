// Stand-in for Chromium's BrowserStartupControllerImpl (content): the browser process start.
package org.chromium.content.browser;

import java.util.ArrayList;

import lifecycle.EngineLifecycle;

public final class BrowserStartupControllerImpl {
    /** The instance. */
    public static BrowserStartupControllerImpl k;
    /** The browser start was requested. */
    public static boolean l;

    /** Callbacks waiting for the start. */
    public final ArrayList<EngineLifecycle> a = new ArrayList<>();
    /** Start begun. */
    public boolean c;
    /** Prepared to start. */
    public boolean d;
    /** Full browser started. */
    public boolean f;
    /** Launch the full browser after the minimal one. */
    public boolean h;
    /** Minimal browser started. */
    public boolean i;

    /** Number of callbacks waiting. */
    public int a() {
        return a.size();
    }

    /** The start completed: every waiting callback hears of it. */
    void started() {
        f = true;
        ArrayList<EngineLifecycle> callbacks = new ArrayList<>(a);
        a.clear();
        for (EngineLifecycle callback : callbacks) callback.onInitialize();
    }
}
