// Stand-in for Chromium's WebContentsObserver (content_public), under its shortened name.
package y5;

import java.lang.ref.WeakReference;

import org.chromium.content_public.browser.NavigationHandle;
import org.chromium.content_public.browser.WebContents;

public abstract class l_2 {
    /** The observed web contents. */
    public WeakReference<WebContents> a;

    public void didStartNavigation(NavigationHandle navigationHandle) {
    }

    public void didFinishNavigation(NavigationHandle navigationHandle) {
    }
}
