// Stand-in for Chromium's org.chromium.ui.resources.statics.NinePatchData.
package org.chromium.ui.resources.statics;

public class NinePatchData {
    /**
     * Keeps none of its arguments, unlike Chromium's.
     */
    public NinePatchData(int p0, int p1, android.graphics.Rect p2, int[] p3, int[] p4) {
    }
}
