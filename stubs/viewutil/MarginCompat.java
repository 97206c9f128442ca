// Stand-in for androidx.core's MarginLayoutParamsCompat, the name ColorSwatchAdapter uses.
package viewutil;

import android.view.ViewGroup;

public final class MarginCompat {
    public static void setMarginStart(ViewGroup.MarginLayoutParams lp, int margin) {
        lp.setMarginStart(margin);
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams lp, int margin) {
        lp.setMarginEnd(margin);
    }
}
