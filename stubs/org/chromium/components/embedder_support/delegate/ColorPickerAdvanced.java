// Stand-in for Chromium's ColorPickerAdvanced (components/embedder_support): the hue, saturation and value sliders.
package org.chromium.components.embedder_support.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.colorpicker.ColorPickerCallback;

public class ColorPickerAdvanced extends LinearLayout {
    /** Told of each colour the sliders make. */
    public ColorPickerCallback listener;
    /** The colour the sliders show. */
    public int color;

    public ColorPickerAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ColorPickerCallback listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
