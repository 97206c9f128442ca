/*
 * Describes one swatch to accessibility services as an item of a collection, using its index in
 * the suggestion list as its row. It works with GridAccessibilityDelegate, which describes the
 * collection itself.
 */
package app.colorpicker;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ColorItemAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int position;

    public ColorItemAccessibilityDelegate(int position) {
        super();
        this.position = position;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Arguments are row index, row span, column index, column span and heading: swatch 5
        // becomes row 5, spanning one row, in column 1.
        AccessibilityNodeInfo.CollectionItemInfo itemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(this.position, 1, 1, 1, false);
        info.setCollectionItemInfo(itemInfo);
    }
}
