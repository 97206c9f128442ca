// Stand-in for Chromium's ViewAndroidDelegate (ui).
package org.chromium.ui.base;

import android.view.ViewGroup;

import org.chromium.base.ObserverList;

public class ViewAndroidDelegate {
    /** The container view. */
    public ViewGroup a;
    /** Scratch for the container's location on screen. */
    public int[] b_2;
    /** The container view observers. */
    public ObserverList c;
}
