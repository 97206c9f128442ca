/*
 * Turns off the default focus highlight drawn on the given view.
 */
package app.platform;

import app.widget.ContainerViewDelegate;

public abstract class FocusHelper {
    public static void disableFocusHighlight(ContainerViewDelegate view) {
        view.setDefaultFocusHighlightEnabled(false);
    }
}
