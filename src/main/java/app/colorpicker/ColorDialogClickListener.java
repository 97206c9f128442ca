/*
 * Handles the Set and Cancel buttons of ColorPickerDialog, with mode choosing which color goes to
 * the dialog's listener. Mode 0 sends currentColor, the last value passed to setColor, and any
 * other mode sends initialColor. Nothing is sent when the listener is null.
 */
package app.colorpicker;

import android.content.DialogInterface;

import androidx.emoji2.text.n_2;

public final class ColorDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The dialog passes 0 for the positive button and 1 for the negative one; every nonzero value
     * takes the default branch.
     */
    public final int mode;
    public final ColorPickerDialog owner;

    public ColorDialogClickListener(ColorPickerDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ColorPickerDialog positive = this.owner;
                int picked = positive.currentColor;
                n_2 positiveCallback = positive.listener;
                if (positiveCallback != null) {
                    positiveCallback.onColorChanged(picked);
                }
                return;
            // Gives the same result as a cancel: the initial color is reported.
            default:
                ColorPickerDialog negative = this.owner;
                int initialColor = negative.initialColor;
                n_2 negativeCallback = negative.listener;
                if (negativeCallback != null) {
                    negativeCallback.onColorChanged(initialColor);
                }
        }
    }
}
