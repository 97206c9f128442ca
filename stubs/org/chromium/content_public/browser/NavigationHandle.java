// Stand-in for Chromium's NavigationHandle (content_public).
package org.chromium.content_public.browser;

public final class NavigationHandle {
    /** In the primary main frame. */
    public final boolean a;
    /** Same-document navigation. */
    public final boolean b;
    /** Committed. */
    public final boolean c;

    public NavigationHandle(boolean primaryMainFrame, boolean sameDocument, boolean committed) {
        a = primaryMainFrame;
        b = sameDocument;
        c = committed;
    }
}
