// Stand-in for Chromium's ColorPickerAdvanced (components/embedder_support): the hue, saturation and value sliders.
package org.chromium.components.embedder_support.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ColorPickerAdvanced extends LinearLayout {
    public ColorPickerAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
