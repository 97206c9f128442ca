// Stand-in for Chromium's DeviceFormFactor (ui).
package org.chromium.ui.base;

import android.content.res.Resources;

public final class DeviceFormFactor {
    /** 600 dp or wider. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
