package listeners;

import android.view.View;

import app.colorpicker.ColorPickerDialog;

import net.telrodex.go.direct.R;

/**
 * A click listener whose kind picks what a click does. Kind 2, the only one created, is the colour
 * picker's "more colours" button: it switches the dialog from the swatch grid to the advanced
 * picker, which starts at the current colour and reports to the dialog.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public IndexedClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerDialog dialog = (ColorPickerDialog) target;
        dialog.moreColorsButton.setVisibility(View.GONE);
        View simple = dialog.findViewById(R.id.color_picker_simple);
        if (simple != null) {
            simple.setVisibility(View.GONE);
        }
        dialog.advancedPicker.setVisibility(View.VISIBLE);
        dialog.advancedPicker.setListener(dialog);
        dialog.advancedPicker.setColor(dialog.currentColor);
    }
}
