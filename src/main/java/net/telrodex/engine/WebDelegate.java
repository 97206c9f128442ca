/*
 * Web contents delegate for XaiEngineView. It answers false to every shouldCreateWebContents query
 * and forwards keyboard events to the view's listener.
 */
package net.telrodex.engine;

import android.view.KeyEvent;

import org.chromium.components.embedder_support.delegate.WebContentsDelegateAndroid;
import org.chromium.url.GURL;

public final class WebDelegate extends WebContentsDelegateAndroid {
    public final XaiEngineView engine;

    public WebDelegate(XaiEngineView engine) {
        this.engine = engine;
    }

    @Override public final boolean shouldCreateWebContents(GURL gurl) {
        return false;
    }

    @Override public final void handleKeyboardEvent(KeyEvent event) {
        engine.listener.onKeyEvent(event);
    }
}
