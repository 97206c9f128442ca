package app.colorpicker;

/** Callback invoked by color picker components when a new color is selected. */
public interface ColorPickerCallback {
    /** Called when a color is chosen. */
    void setColor(int color);
}
