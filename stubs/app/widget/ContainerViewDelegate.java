// Stand-in for Chromium's content ContainerView (a FrameLayout).
package app.widget;

public class ContainerViewDelegate extends android.widget.FrameLayout {
    public ContainerViewDelegate(android.content.Context context) {
        super(context);
    }
}
