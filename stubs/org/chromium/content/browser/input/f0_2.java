// Stand-in for Chromium's ThreadedInputConnectionProxyView (content), under its shortened name.
package org.chromium.content.browser.input;

import android.view.View;

public final class f0_2 {
    /** The container view that makes the input connections. */
    public View i;
    /** Its state. */
    public e0_2 n;
}
