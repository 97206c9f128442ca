// Stand-in for Chromium's IntentRequestTrackerImpl (ui): the window's pending intent callbacks.
package org.chromium.ui.base;

import android.util.SparseArray;

import java.util.HashMap;

public final class IntentRequestTrackerImpl {
    /** Callbacks by request code. */
    public SparseArray<Object> sparseArray;
    /** Error strings by request code. */
    public HashMap<Object, Object> map;
    /** The delegate that reaches the activity. */
    public Object executionContext;
}
