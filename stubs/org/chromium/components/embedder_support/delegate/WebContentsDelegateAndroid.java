// Stand-in for Chromium's WebContentsDelegateAndroid (components/embedder_support).
package org.chromium.components.embedder_support.delegate;

import android.view.KeyEvent;

import org.chromium.url.GURL;

public abstract class WebContentsDelegateAndroid {
    public boolean shouldCreateWebContents(GURL targetUrl) {
        return true;
    }

    public void handleKeyboardEvent(KeyEvent event) {
    }
}
