/*
 * Watches navigations on one engine view's web contents for an EngineBridge. The observer
 * registers itself in the constructor. It asks the host to inject its info script when a matching
 * navigation starts, and resets the host's NativeBridge when a matching one finishes.
 */
package app.engine2;

import java.lang.ref.WeakReference;

import app.bridge.NativeBridge;

import net.telrodex.engine.XaiEngineView;

import org.chromium.content_public.browser.NavigationHandle;
import org.chromium.content_public.browser.WebContents;

import y5.l_2;

public final class NavigationObserver extends l_2 {

    public final EngineBridge host;

    public NavigationObserver(EngineBridge host, XaiEngineView view) {
        this.host = host;
        WebContents webContents = view.getWebContents();
        // The inherited field holds the web contents only weakly, so this observer does not keep
        // them alive.
        this.a = new WeakReference<>(webContents);
        webContents.e(this);
    }

    @Override
    public final void didFinishNavigation(NavigationHandle navigationHandle) {
        if (navigationHandle.a && !navigationHandle.b && navigationHandle.c) {
            EngineBridge host = this.host;
            NativeBridge nativeBridge = host.nativeBridge;
            if (nativeBridge != null) {
                nativeBridge.reset();
                nativeBridge.navigationCount++;
                nativeBridge.injected = false;
                nativeBridge.applied = false;
                nativeBridge.setMediaControlsVisible(false);
            }
        }
    }

    @Override
    public final void didStartNavigation(NavigationHandle navigationHandle) {
        if (navigationHandle.a && !navigationHandle.b) {
            this.host.injectInfoScript();
        }
    }
}
