// Stand-in for Chromium's NinePatchData (ui/resources).
package app.patch;

import android.graphics.Rect;

public final class PatchData {
    public final int width;
    public final int height;
    public final Rect padding;
    public final int[] divX;
    public final int[] divY;

    public PatchData(int width, int height, Rect padding, int[] divX, int[] divY) {
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.divX = divX;
        this.divY = divY;
    }
}
