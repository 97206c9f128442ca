// Stand-in for Chromium's ColorPickerSimple (components/embedder_support): the list of suggested colors.
package org.chromium.components.embedder_support.delegate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import app.colorpicker.ColorPickerCallback;

public class ColorPickerSimple extends ListView {
    /** The default colors. */
    public static final int[] i = {
        Color.RED, Color.CYAN, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW, Color.BLACK, Color.WHITE
    };
    /** The string ids of their names; the stand-in has no such strings. */
    public static final int[] j = new int[8];

    /** Told of the chosen color. */
    public ColorPickerCallback h;

    public ColorPickerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
