// Stand-in for Chromium's DisplayAndroidManager (ui).
package org.chromium.ui.display;

import android.util.SparseArray;

public final class DisplayAndroidManager {
    static DisplayAndroidManager instance;

    /** The native manager; the stand-in has none. */
    public long a;
    /** The main display id. */
    public int b;
    /** The DisplayAndroids by id. */
    public final SparseArray<Object> c = new SparseArray<>();

    // getInstance
    public static DisplayAndroidManager a() {
        if (instance == null) instance = new DisplayAndroidManager();
        return instance;
    }

    // updateDisplayOnNativeSide: there is no native side
    public void b(Object display) {
    }
}
