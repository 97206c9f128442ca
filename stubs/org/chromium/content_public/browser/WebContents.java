// Stand-in for Chromium's WebContents (content_public), one page of the engine.
package org.chromium.content_public.browser;

import J.Page;

import container.ContainerViewDelegate;

import java.util.ArrayList;

import org.chromium.ui.base.ViewAndroidDelegate;

import windowing.EngineWindowAndroid;

import y5.l_2;

public class WebContents {
    /** The WebContentsObservers, told of navigations by the page. */
    public final ArrayList<l_2> observers = new ArrayList<>();
    final NavigationController controller;
    public boolean hidden;
    public int width;
    public int height;

    public WebContents(Page page) {
        controller = new NavigationController(page);
    }

    // getNavigationController
    public NavigationController c() {
        return controller;
    }

    // addObserver
    public void e(l_2 observer) {
        observers.add(observer);
    }

    // onHide
    public void g() {
        hidden = true;
    }

    // onShow
    public void k() {
        hidden = false;
    }

    // setSize
    public void r(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // initialize: the view delegate, the container view, the window and the internals holder
    public void s(ViewAndroidDelegate viewDelegate, ContainerViewDelegate containerView, EngineWindowAndroid window,
            Object internals) {
    }
}
