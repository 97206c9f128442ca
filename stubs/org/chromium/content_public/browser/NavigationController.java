// Stand-in for Chromium's NavigationController (content_public).
package org.chromium.content_public.browser;

import J.Page;

import h0.a_2;

public final class NavigationController {
    final Page page;
    String url;

    NavigationController(Page page) {
        this.page = page;
    }

    // reload
    public void a() {
        // Reloads only the URL last given to loadUrl, not later navigations.
        if (url != null) page.load(url);
    }

    // loadUrl
    public void b(a_2 params) {
        url = params.a;
        page.load(url);
    }
}
