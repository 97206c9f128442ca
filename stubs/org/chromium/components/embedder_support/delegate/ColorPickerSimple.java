// Stand-in for Chromium's ColorPickerSimple (components/embedder_support): the list of suggested colors.
package org.chromium.components.embedder_support.delegate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import app.colorpicker.ColorPickerCallback;

import net.telrodex.go.direct.R;

public class ColorPickerSimple extends ListView {
    /** The default colors. */
    public static final int[] i = {
        Color.RED, Color.CYAN, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW, Color.BLACK, Color.WHITE
    };
    /** The string ids of their names. */
    public static final int[] j = {
        R.string.color_picker_red, R.string.color_picker_cyan, R.string.color_picker_blue,
        R.string.color_picker_green, R.string.color_picker_magenta, R.string.color_picker_yellow,
        R.string.color_picker_black, R.string.color_picker_white
    };

    /** Told of the chosen color. */
    public ColorPickerCallback h;

    public ColorPickerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
