/*
 * Reports the dialog's initialColor to its listener when the dialog is cancelled, so a cancel
 * hands back the color the dialog opened with. Nothing is reported when the listener is null.
 */
package app.colorpicker;

import android.content.DialogInterface;

import androidx.emoji2.text.n_2;

public final class ColorDialogCancelListener implements DialogInterface.OnCancelListener {
    public final ColorPickerDialog owner;

    public ColorDialogCancelListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Reads initialColor, not currentColor, so swatches tapped before the cancel are ignored.
        ColorPickerDialog owner = this.owner;
        int initialColor = owner.initialColor;
        n_2 cancelCallback = owner.listener;
        if (cancelCallback != null) {
            cancelCallback.onColorChanged(initialColor);
        }
    }
}
