/*
 * Reports the swatch grid to accessibility services as a flat collection of 8 rows in 1 column.
 * Each ColorItemAccessibilityDelegate gives its swatch a row index within this collection.
 */
package app.colorpicker;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class GridAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Arguments are row count, column count and whether the collection is hierarchical.
        AccessibilityNodeInfo.CollectionInfo collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(8, 1, false);
        info.setCollectionInfo(collectionInfo);
    }
}
