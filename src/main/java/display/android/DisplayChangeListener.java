/*
 * Keeps the manager's DisplayAndroid map in step with platform display events. A change refreshes
 * the matching cached entry from the live Display. A removal drops the entry after notifying
 * native code, when the manager's pointer is nonzero. Additions are ignored because entries are
 * created lazily by DisplayAndroid.forContext.
 */
package display.android;

import J.N;

import android.hardware.display.DisplayManager;
import android.view.Display;

import appcontext.AppContextHolder;

import org.chromium.ui.display.DisplayAndroidManager;

/** Listener that listens to OS-level display events and forwards them to the native-side via
 * {@link DisplayAndroidManager} and {@link DisplayAndroid}. */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final DisplayAndroidManager manager;

    public DisplayChangeListener(DisplayAndroidManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        DisplayAndroid display = (DisplayAndroid) manager.c.get(displayId);
        Display rawDisplay = ((DisplayManager) AppContextHolder.context.getSystemService(
                "display")).getDisplay(displayId);
        // Ids that were never looked up, or that the platform no longer knows, are skipped.
        if (display != null && rawDisplay != null) {
            display.updateFromDisplay(rawDisplay);
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        // The display whose id equals manager.b is never removed from the map.
        if (displayId == manager.b) {
            return;
        }
        DisplayAndroid display = (DisplayAndroid) manager.c.get(displayId);
        if (display == null) {
            return;
        }
        long nativePointer = manager.a;
        // With a zero pointer the native call is skipped, but the map entry is still removed.
        if (nativePointer != 0) {
            N.MyzQIqd_(nativePointer, manager, displayId);
        }
        manager.c.remove(displayId);
    }
}
