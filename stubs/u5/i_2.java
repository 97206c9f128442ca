// Stand-in for Chromium's PastePopupMenu (content), under its shortened name.
package u5;

import android.graphics.Rect;

public interface i_2 {
    // hide
    void a();

    // show
    void b(Rect selectionRect);
}
