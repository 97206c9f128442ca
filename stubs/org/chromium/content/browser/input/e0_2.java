// Stand-in for the state of Chromium's ThreadedInputConnectionProxyView (content), under its shortened name.
package org.chromium.content.browser.input;

public final class e0_2 {
    /** Focus and window-focus answers pass to the container view. */
    public boolean f;
}
