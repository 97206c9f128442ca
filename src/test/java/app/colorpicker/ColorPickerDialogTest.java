/*
 * Drives the colour dialog inside a Robolectric activity, with a chooser that records every colour
 * reported to it. One test passes three suggestions, checks the labels on the first row's cells,
 * picks one and confirms. The other passes none, checks the default grid, opens the advanced
 * picker from a chosen swatch and cancels, which must report the starting colour.
 */
package app.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.emoji2.text.n_2;

import java.util.ArrayList;
import java.util.List;

import net.telrodex.go.direct.R;

import org.chromium.components.embedder_support.delegate.ColorPickerAdvanced;
import org.chromium.components.embedder_support.delegate.ColorSuggestion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorPickerDialogTest {
    /** The engine's colour chooser: keeps what the dialog reports. */
    static final class Chooser extends n_2 {
        /**
         * Every onColorChanged value in call order, so a test can check both that exactly one
         * report was made and which colour it carried.
         */
        final List<Integer> reported = new ArrayList<>();

        @Override
        public void onColorChanged(int color) {
            reported.add(color);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds the row at position straight from the grid's adapter with no recycled view, so each
     * call returns a new row whose cells can be read and clicked.
     */
    private static ViewGroup row(ColorPickerDialog dialog, int position) {
        ListView grid = dialog.findViewById(R.id.color_picker_simple);
        return (ViewGroup) grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void setReportsTheChosenSwatch() {
        Chooser chooser = new Chooser();
        ColorSuggestion[] suggestions = {
            new ColorSuggestion(0xFFFF0000, "rojo"), new ColorSuggestion(0xFF00FF00, "verde"),
            new ColorSuggestion(0xFF336699, null)
        };
        ColorPickerDialog dialog = new ColorPickerDialog(activity, chooser, 0xFF123456, suggestions);
        dialog.show();

        ViewGroup first = row(dialog, 0);
        assertEquals("verde", first.getChildAt(1).getContentDescription());
        // A suggestion with no label is described by its colour as # plus six hex digits, without
        // the alpha byte: 0xFF336699 gives #336699.
        assertEquals("#336699", first.getChildAt(2).getContentDescription());
        // Only three suggestions fill this row, so the cell after them is hidden.
        assertEquals(View.INVISIBLE, first.getChildAt(3).getVisibility());

        first.getChildAt(1).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0xFF00FF00), chooser.reported);
    }

    @Test
    public void defaultSuggestionsAndCancelReportsTheInitialColour() {
        Chooser chooser = new Chooser();
        ColorPickerDialog dialog = new ColorPickerDialog(activity, chooser, 0xFF123456, null);
        dialog.show();
        // With no suggestions the dialog uses its own list, which fills two rows.
        assertEquals(2, ((ListView) dialog.findViewById(R.id.color_picker_simple)).getAdapter().getCount());
        assertEquals("Rojo", row(dialog, 0).getChildAt(0).getContentDescription());
        assertEquals("Blanco", row(dialog, 1).getChildAt(3).getContentDescription());

        row(dialog, 0).getChildAt(2).performClick();
        dialog.findViewById(R.id.more_colors_button).performClick();
        ColorPickerAdvanced advanced = dialog.findViewById(R.id.color_picker_advanced);
        assertEquals(View.VISIBLE, advanced.getVisibility());
        // The advanced picker opens on the swatch clicked just before it, the third cell of the
        // first row, not on the initial colour.
        assertEquals(0xFF0000FF, advanced.color);

        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0xFF123456), chooser.reported);
    }
}
