// Stand-in for Chromium's BrowserAccessibilityState (content).
package org.chromium.content.browser.accessibility;

public final class BrowserAccessibilityState {
    // updateAccessibilityServices
    public static void b() {
    }
}
