// Stand-in for Chromium's org.chromium.ui.resources.statics.NinePatchData.
package app.patch;

public class PatchData {
    public PatchData(int p0, int p1, android.graphics.Rect p2, int[] p3, int[] p4) {
    }
}
