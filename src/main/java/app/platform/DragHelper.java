/*
 * Starts a global drag-and-drop from the view, so the drag may leave this window, and returns
 * whether it started.
 */
package app.platform;

import android.content.ClipData;
import android.view.View;

import app.widget.ContainerViewDelegate;

public abstract class DragHelper {
    public static boolean startDrag(ContainerViewDelegate view, ClipData data, View.DragShadowBuilder builder) {
        return view.startDragAndDrop(data, builder, null, View.DRAG_FLAG_GLOBAL);
    }
}
