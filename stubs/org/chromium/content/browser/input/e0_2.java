// Stand-in for Chromium's ThreadedInputConnectionFactory (its window-focus flag).
package org.chromium.content.browser.input;

public class e0_2 {
    public boolean f;
}
