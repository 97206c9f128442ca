/*
 * Lays out the color suggestions as rows of four swatch cells for the simple picker's list, and
 * forwards a swatch tap to the picker's h callback. Each row holds four child Views whose tags
 * carry their ColorSuggestion. onClick reads that tag back, so tags and visibility are reset each
 * time a row is bound. The context, colors and picker fields must be set before the list first
 * asks for a count or a view.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import net.telrodex.go.direct.R;

import org.chromium.components.embedder_support.delegate.ColorPickerSimple;
import org.chromium.components.embedder_support.delegate.ColorSuggestion;

import androidx.core.view.MarginLayoutParamsCompat;

public final class ColorSwatchAdapter extends BaseAdapter implements View.OnClickListener {
    public Context context;
    public ColorSuggestion[] colors;
    public ColorPickerSimple picker;

    @Override
    public final int getCount() {
        // Rounds up to whole rows of four: 8 colors give 2 rows, 9 give 3, and an empty array
        // gives 0.
        return (colors.length + 3) / 4;
    }

    @Override
    public final Object getItem(int i) {
        // A row has no single backing object, so callers get null here.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        LinearLayout rowView;
        // A recycled row already holds its four cells, so only their contents are rebound below.
        if (convertView instanceof LinearLayout) {
            rowView = (LinearLayout) convertView;
        } else {
            LinearLayout newRow = new LinearLayout(context);
            newRow.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            newRow.setOrientation(LinearLayout.HORIZONTAL);

            newRow.setBackgroundColor(Color.WHITE);

            int colorButtonHeight = context.getResources().getDimensionPixelOffset(R.dimen.color_button_height);

            for (int cell = 0; cell < 4; ++cell) {
                View button = new View(context);
                // Zero width with weight 1 splits the row into four equal cells whatever the
                // parent's width.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, colorButtonHeight, 1.0F);

                // A start margin of -1 makes each cell overlap its neighbour by one pixel. The
                // last cell also gets -1 at its end, so it reaches one pixel past the row's end
                // edge.
                MarginLayoutParamsCompat.setMarginStart(layout, -1);
                if (cell == 3) {
                    MarginLayoutParamsCompat.setMarginEnd(layout, -1);
                }

                button.setLayoutParams(layout);
                button.setBackgroundResource(R.drawable.color_button_background);

                newRow.addView(button);
            }

            rowView = newRow;
        }

        for (int childIndex = 0; childIndex < 4; ++childIndex) {
            View button = rowView.getChildAt(childIndex);

            // Cell 2 of row 1 maps to suggestion 6.
            int colorIndex = position * 4 + childIndex;
            ColorSuggestion[] suggestions = this.colors;
            // Cells past the end are made INVISIBLE rather than GONE, so they keep their quarter
            // of the row and the last row's swatches keep their width. The null tag makes onClick
            // ignore such a cell in a recycled row.
            if (colorIndex >= suggestions.length) {
                button.setTag(null);
                button.setContentDescription(null);
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setTag(suggestions[colorIndex]);
                button.setVisibility(View.VISIBLE);

                ColorSuggestion suggestion = suggestions[colorIndex];
                // The background must be a layer drawable with a GradientDrawable under the
                // color_button_swatch layer id, or these casts throw.
                LayerDrawable background = (LayerDrawable) button.getBackground();

                ((GradientDrawable) background.findDrawableByLayerId(R.id.color_button_swatch)).setColor(suggestion.a);

                String contentDescription = suggestion.b;
                // Without a label, the low 24 bits are written in hex: 0xFF3366CC becomes
                // "#3366CC".
                if (TextUtils.isEmpty(contentDescription)) {
                    int color = 0xFFFFFF & suggestion.a;
                    contentDescription = String.format("#%06X", color);
                }
                button.setContentDescription(contentDescription);
                button.setOnClickListener(this);
                // A new delegate on each bind keeps the reported index right when a recycled row
                // moves to another position.
                button.setAccessibilityDelegate(new ColorItemAccessibilityDelegate(colorIndex));
            }
        }

        return rowView;
    }

    @Override
    public final void onClick(View view) {
        // A tap does nothing when no picker is attached or the cell has no suggestion tag.
        if (picker != null) {
            ColorSuggestion tag = (ColorSuggestion) view.getTag();
            if (tag != null) {
                int color = tag.a;
                picker.h.setColor(color);
            }
        }
    }
}
