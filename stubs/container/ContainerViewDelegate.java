// Stand-in for Chromium's ContentView (content), the view that holds a web contents.
package container;

import android.content.Context;

import org.chromium.content_public.browser.WebContents;

public class ContainerViewDelegate extends app.widget.ContainerViewDelegate {
    /** The view flags ContentView sets on its views. */
    public static int flags;

    public final WebContents webContents;

    public ContainerViewDelegate(Context context, WebContents webContents) {
        super(context);
        this.webContents = webContents;
    }
}
