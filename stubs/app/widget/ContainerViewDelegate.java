// Stand-in for Chromium's ContentView (content), the view that holds a web contents.
package app.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ContainerViewDelegate extends FrameLayout {
    public ContainerViewDelegate(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
