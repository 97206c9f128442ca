// Stand-in for Chromium's ContentViewApi23 (content).
package container;

import android.content.Context;

import org.chromium.content_public.browser.WebContents;

public class ContainerViewDelegateApi23 extends ContainerViewDelegate {
    public ContainerViewDelegateApi23(Context context, WebContents webContents) {
        super(context, webContents);
    }
}
