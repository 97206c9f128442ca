/*
 * Base class for engine event callbacks. Every method does nothing by default, so a subclass
 * overrides only the events it needs. XaiWebContents and WebDelegate call into it.
 */
package net.telrodex.engine;

import android.view.KeyEvent;

public abstract class WebEventListener {
    public void onRendererGone() {
    }

    public void onFirstPaint() {
    }

    public void onMainFrameLoaded(String url) {
    }

    public void onMainFrameError(String description, int errorCode) {
    }

    public void onNavigationBlocked(String url) {
    }

    public void onClockError(String host) {
    }

    public void onKeyEvent(KeyEvent event) {
    }
}
