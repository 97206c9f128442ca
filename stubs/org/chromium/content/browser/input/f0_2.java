// Stand-in for Chromium's ThreadedInputConnectionProxyView.
package org.chromium.content.browser.input;

public class f0_2 {
    public e0_2 n;

    public android.view.View i;
}
