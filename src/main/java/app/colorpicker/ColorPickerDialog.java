/*
 * Builds an alert dialog for choosing a color from a grid of suggested swatches, with a preview
 * view in its custom title. A tap on a swatch goes through the adapter and the simple picker's h
 * field to setColor, which updates currentColor and the preview. The Set button reports
 * currentColor to the listener, while Cancel and a dialog cancel report initialColor. Both layouts
 * are inflated inside a StrictModeContext scope that is closed whether inflation succeeds or
 * throws.
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import listeners.IndexedClickListener;

import net.telrodex.go.direct.R;

import org.chromium.base.StrictModeContext;
import org.chromium.components.embedder_support.delegate.ColorPickerAdvanced;
import org.chromium.components.embedder_support.delegate.ColorPickerSimple;
import org.chromium.components.embedder_support.delegate.ColorSuggestion;

public final class ColorPickerDialog extends AlertDialog implements ColorPickerCallback {
    /**
     * Receives the final color. It may be null, in which case the button and cancel listeners
     * report nothing.
     */
    public final n_2 listener;
    public final int initialColor;
    /**
     * Color shown in the preview. It starts at initialColor and changes only through setColor.
     */
    public int currentColor;

    public final Button moreColorsButton;
    public final ColorPickerAdvanced advancedPicker;
    public final View colorView;

    public ColorPickerDialog(Context context, n_2 listener, int initialColor, ColorSuggestion[] suggestions) {
        super(context, 0);
        this.listener = listener;
        this.initialColor = initialColor;
        currentColor = initialColor;
        LayoutInflater inflater = LayoutInflater.from(context);
        View titleView;

        // The scope is closed on both paths. If closing fails after an inflation failure, the
        // close error is added as suppressed, so the inflation error is the one thrown.
        StrictModeContext titleScope = StrictModeContext.j();
        try {
            titleView = inflater.inflate(R.layout.color_picker_dialog_title, null, false);
        } catch (Throwable throwable) {
            try {
                titleScope.close();
            } catch (Throwable closeFailure) {
                throwable.addSuppressed(closeFailure);
            }
            throw throwable;
        }
        titleScope.close();

        setCustomTitle(titleView);

        this.colorView = titleView.findViewById(R.id.selected_color_view);
        TextView titleTextView = titleView.findViewById(R.id.title);
        titleTextView.setText(R.string.color_picker_dialog_title);

        // Mode 0 makes the listener report currentColor. Mode 1 reports initialColor, the same as
        // the cancel listener below.
        setButton(BUTTON_POSITIVE, context.getString(R.string.color_picker_button_set), new ColorDialogClickListener(this, 0));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.color_picker_button_cancel), new ColorDialogClickListener(this, 1));
        setOnCancelListener(new ColorDialogCancelListener(this));

        inflater = LayoutInflater.from(context);

        View contentView;
        StrictModeContext contentScope = StrictModeContext.j();
        try {
            contentView = inflater.inflate(R.layout.color_picker_dialog_content, null, false);
        } catch (Throwable throwable) {
            try {
                contentScope.close();
            } catch (Throwable closeFailure) {
                throwable.addSuppressed(closeFailure);
            }

            throw throwable;
        }
        contentScope.close();

        setView(contentView);

        moreColorsButton = contentView.findViewById(R.id.more_colors_button);

        moreColorsButton.setOnClickListener(new IndexedClickListener(this, 2));

        advancedPicker = contentView.findViewById(R.id.color_picker_advanced);
        // The advanced picker starts hidden, so only the swatch grid shows at first.
        advancedPicker.setVisibility(View.GONE);

        ColorPickerSimple simplePicker = contentView.findViewById(R.id.color_picker_simple);
        // ColorSwatchAdapter.onClick calls setColor on this h field, so swatch taps reach this
        // dialog.
        simplePicker.h = this;

        // Without caller suggestions, the grid falls back to the first eight entries of
        // ColorPickerSimple.i. Each is paired by index with a label loaded from
        // ColorPickerSimple.j.
        if (suggestions == null) {
            suggestions = new ColorSuggestion[8];
            for (int i = 0; i < 8; ++i) {
                int color = ColorPickerSimple.i[i];
                String description = simplePicker.getContext().getString(ColorPickerSimple.j[i]);
                suggestions[i] = new ColorSuggestion(color, description);
            }
        }

        Context simpleContext = simplePicker.getContext();
        // The adapter's fields are set directly. All three must be set before the grid asks for
        // rows, because getCount and getView read them.
        ColorSwatchAdapter swatchAdapter = new ColorSwatchAdapter();
        swatchAdapter.context = simpleContext;
        swatchAdapter.colors = suggestions;
        swatchAdapter.picker = simplePicker;

        simplePicker.setAdapter(swatchAdapter);
        simplePicker.setAccessibilityDelegate(new GridAccessibilityDelegate());

        currentColor = initialColor;

        // The title layout may lack the preview view, so each write to it is guarded.
        if (colorView != null) {
            colorView.setBackgroundColor(initialColor);
        }
    }

    @Override
    public final void setColor(int color) {
        // Only stores the choice. Nothing reaches the listener until the Set button is pressed.
        currentColor = color;
        if (colorView != null) {
            colorView.setBackgroundColor(currentColor);
        }
    }
}
