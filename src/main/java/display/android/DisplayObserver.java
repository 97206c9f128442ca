package display.android;

/** Observer of display metric changes on a {@link DisplayAndroid}. */
public interface DisplayObserver {
    /** Called when rotation value changes. */
    void onRotationChanged(int rotation);

    /** Called when DPI scale changes. */
    void onDensityChanged(float density);

    /** Called when refresh rate changes. */
    void onRefreshRateChanged(float fps);

    /** Called when the supported modes change. */
    void onSupportedModesChanged();

    /** Called when the current display mode changes. */
    void onModeChanged();
}
