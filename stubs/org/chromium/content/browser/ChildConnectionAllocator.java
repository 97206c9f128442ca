// Stand-in for Chromium's org.chromium.content.browser.ChildConnectionAllocator.
package org.chromium.content.browser;

public class ChildConnectionAllocator {
    public android.os.Handler c;
}
