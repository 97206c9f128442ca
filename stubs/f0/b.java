// Stand-in for Media3's Cue (androidx.media3.common.text), under its shortened name.
package f0;

import android.graphics.Bitmap;
import android.text.Layout;

public class b {
    /**
     * Stores none of its arguments, unlike Media3's Cue.
     */
    public b(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
            float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
            int verticalType, float shearDegrees, int zIndex) {
    }
}
