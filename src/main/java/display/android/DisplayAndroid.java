/*
 * Keeps a Java-side snapshot of one display's metrics and notifies weakly held observers when they
 * change. forContext finds the platform Display for a context and looks it up by id in the
 * DisplayAndroidManager map, creating and filling an instance on first sight. updateFromDisplay
 * reads size, metrics, rotation, refresh rate, gamut and modes from the platform object and passes
 * them to applyChanges. applyChanges stores the values that differ, tells the manager once, then
 * fires per-category observer callbacks. forcedDeviceScaleFactor is static state shared by every
 * instance.
 */
package display.android;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import appcontext.AppContextHolder;

import app.core2.AppUtils;


import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import org.chromium.base.CommandLine;
import org.chromium.ui.display.DisplayAndroidManager;

/** Information about a single display. */
public final class DisplayAndroid {
    /**
     * Zero-length template for toArray, so getObservers gets a correctly sized array without
     * allocating an empty one each time.
     */
    public static final DisplayObserver[] EMPTY_OBSERVERS = new DisplayObserver[0];

    /** A display id is an implementation specific integer used to uniquely identify a
     * display connected to the system. This id is platform specific. */
    public final int displayId;

    /** Display size in physical pixels. */
    public Point size;

    /** Display DPI scale, as a multiplier value of 1px @mdpi resolution. */
    public float density;

    /** Frame buffer pixel format bits per pixel. */
    public int bitsPerPixel;

    /** Frame buffer pixel format bits per component. */
    public int bitsPerComponent;

    /** Display rotation clockwise, in steps of 90 degrees. */
    public int rotation;

    /** Whether the display supports a wide color gamut. */
    public boolean wideColorGamut;

    /** Whether HDR is enabled on the display. */
    public boolean hdrEnabled;

    /** Display refresh rate in frames-per-second (FPS). */
    public float refreshRate;

    /** Display mode, which includes display height, width, and refresh rate. */
    public Display.Mode mode;

    /** Supported display modes (e.g. different resolutions/refresh-rates). */
    public List<Display.Mode> supportedModes;

    /**
     * Weak keys let observers be collected without unregistering; the Void values are unused, so
     * the map acts as a weak set.
     */
    public final WeakHashMap<DisplayObserver, Void> observers;

    /**
     * Null until the first updateFromDisplay; after that, 0 means no override and a positive value
     * replaces the density of every display.
     */
    public static Float forcedDeviceScaleFactor;

    /** Constructor for the Display instance.
     *  @param displayId The underlying platform's display id (e.g. {@link
                   android.view.Display#getDisplayId()}). */
    public DisplayAndroid(int displayId) {
        this.displayId = displayId;
        observers = new WeakHashMap<>();
        // Starts as (0,0), so the first real size always counts as a change in applyChanges.
        size = new Point();
    }

    /**
     * Returns the shared instance for the context's display, so all callers see the same fields
     * and observers.
     */
    public static DisplayAndroid forContext(Context context) {
        Display display = null;
        // On API 30+ the context's own display is preferred; contexts not tied to a display throw
        // UnsupportedOperationException, and then display 0 from the app-wide DisplayManager is
        // used.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                display = context.getDisplay();
            } catch (UnsupportedOperationException e) {
            }
            if (display == null) {
                display = ((DisplayManager) AppContextHolder.context.getSystemService(
                        "display")).getDisplay(0);
            }
        } else {
            display = ((WindowManager) context.getSystemService(
                    "window")).getDefaultDisplay();
        }
        DisplayAndroidManager manager = DisplayAndroidManager.a();
        int displayId = display.getDisplayId();
        manager.getClass();
        DisplayAndroid display2 = (DisplayAndroid) manager.c.get(displayId);
        // Only a newly created instance is filled in here; cached ones are refreshed by
        // DisplayChangeListener on change events.
        if (display2 == null) {
            DisplayAndroid display3 = new DisplayAndroid(display.getDisplayId());
            manager.c.put(displayId, display3);
            display3.updateFromDisplay(display);
            display2 = display3;
        }
        return display2;
    }

    /** Returns an array of this display's observers. */
    public final DisplayObserver[] getObservers() {
        // Returns a snapshot, so callbacks that add or remove observers do not disturb the loop,
        // and collected observers are not included.
        return observers.keySet().toArray(EMPTY_OBSERVERS);
    }

    /** Updates and notifies observers of any changes in display configuration. */
    public final void applyChanges(Point displaySize, Float scaleFactor, Integer bitsPerPixel,
            Integer bitsPerComponent, Integer displayRotation, Boolean supportsWideColorGamut,
            Boolean hdrEnabled, Float refreshRate, Display.Mode currentMode,
            List<Display.Mode> modes) {

        // A null argument means "not reported" and never counts as a change. For example,
        // updateFromDisplay passes null for hdrEnabled, so that field is never changed through it.
        boolean sizeChanged = displaySize != null && !size.equals(displaySize);

        // The Float is unboxed and compared exactly, so 2.0 against 2.0000001 counts as a change.
        boolean densityChanged = scaleFactor != null && density != scaleFactor;

        boolean bitsPerPixelChanged = bitsPerPixel != null && this.bitsPerPixel != bitsPerPixel;

        boolean bitsPerComponentChanged =
                bitsPerComponent != null && this.bitsPerComponent != bitsPerComponent;

        boolean rotationChanged = displayRotation != null && rotation != displayRotation;

        boolean wideColorGamutChanged =
                supportsWideColorGamut != null && wideColorGamut != supportsWideColorGamut;

        boolean hdrEnabledChanged = hdrEnabled != null && this.hdrEnabled != hdrEnabled;

        boolean refreshRateChanged =
                refreshRate != null && this.refreshRate != refreshRate;

        // List.equals needs the same modes in the same order; since supportedModes starts null,
        // the first non-null list always counts as changed.
        boolean modesChanged = modes != null
                && (supportedModes == null || !supportedModes.equals(modes));

        // mode starts null, so the first non-null currentMode always counts as a change.
        boolean currentModeChanged = currentMode != null && !currentMode.equals(mode);

        // When nothing differs, no field is written and neither the manager nor any observer is
        // told.
        if (sizeChanged || densityChanged || bitsPerPixelChanged || bitsPerComponentChanged
                || rotationChanged || wideColorGamutChanged || hdrEnabledChanged
                || refreshRateChanged || modesChanged || currentModeChanged) {
            if (sizeChanged) {
                size = displaySize;
            }
            if (densityChanged) {
                density = scaleFactor;
            }
            if (bitsPerPixelChanged) {
                this.bitsPerPixel = bitsPerPixel;
            }
            if (bitsPerComponentChanged) {
                this.bitsPerComponent = bitsPerComponent;
            }
            if (rotationChanged) {
                rotation = displayRotation;
            }
            if (wideColorGamutChanged) {
                wideColorGamut = supportsWideColorGamut;
            }
            if (hdrEnabledChanged) {
                this.hdrEnabled = hdrEnabled;
            }
            if (refreshRateChanged) {
                this.refreshRate = refreshRate;
            }
            if (modesChanged) {
                supportedModes = modes;
            }
            if (currentModeChanged) {
                mode = currentMode;
            }

            // The manager is told once, after every field has been stored and before any observer
            // callback.
            DisplayAndroidManager.a().b(this);

            // Only rotation, density, refresh rate, supported modes and current mode reach
            // observers. Changes to size, bit depths, wide gamut or HDR reach only the manager.
            if (rotationChanged) {
                for (DisplayObserver observer : getObservers()) {
                    observer.onRotationChanged(rotation);
                }
            }
            if (densityChanged) {
                for (DisplayObserver observer : getObservers()) {
                    observer.onDensityChanged(density);
                }
            }
            if (refreshRateChanged) {
                for (DisplayObserver observer : getObservers()) {
                    observer.onRefreshRateChanged(this.refreshRate);
                }
            }
            if (modesChanged) {
                for (DisplayObserver observer : getObservers()) {
                    observer.onSupportedModesChanged();
                }
            }
            if (currentModeChanged) {
                for (DisplayObserver observer : getObservers()) {
                    observer.onModeChanged();
                }
            }
        }
    }

    /** Reads the current state of {@code raw} and applies it to this display. */
    public final void updateFromDisplay(Display raw) {
        Point displaySize = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real size and metrics cover the full display, without subtracting system decorations.
        raw.getRealSize(displaySize);
        raw.getRealMetrics(metrics);

        // Stays false below SDK 29, where the gamut is not queried.
        boolean supportsWideColorGamutDefault = false;

        // The forced scale factor is read from the command line once and cached.
        if (forcedDeviceScaleFactor == null) {
            String switchValue = CommandLine.e().f(
                    "force-device-scale-factor");
            // Set to 0 before parsing, so the cache is filled even when the switch is absent and
            // the command line is read only once. For example, "1.5" gives 1.5, while "-2" or
            // "abc" logs a warning and leaves 0.
            forcedDeviceScaleFactor = 0.0f;
            if (switchValue != null) {
                try {
                    forcedDeviceScaleFactor = Float.valueOf(switchValue);
                    if (forcedDeviceScaleFactor.floatValue() <= 0.0f) {
                        forcedDeviceScaleFactor = 0.0f;
                        AppUtils.logWarn("DisplayAndroid",
                                "Ignoring invalid forced DIP scale '" + switchValue +
                                        "'");
                    }
                } catch (NumberFormatException e) {
                    AppUtils.logWarn("DisplayAndroid",
                            "Ignoring invalid forced DIP scale '" + switchValue +
                                    "'");
                    forcedDeviceScaleFactor = 0.0f;
                }
            }
        }

        // With a forced value of 2.0, the density becomes 2.0 whatever the device reports.
        if (forcedDeviceScaleFactor.floatValue() > 0.0f) {
            metrics.density = forcedDeviceScaleFactor.floatValue();
        }

        if (Build.VERSION.SDK_INT >= 29) {
            supportsWideColorGamutDefault = raw.isWideColorGamut();
        }

        Display.Mode currentMode = null;
        List<Display.Mode> supportedModes = null;
        // Below SDK 23 both stay null, which applyChanges treats as not reported.
        if (Build.VERSION.SDK_INT >= 23) {
            currentMode = raw.getMode();
            supportedModes = Arrays.asList(raw.getSupportedModes());
        }

        // Pixel format is always reported as 24 bits per pixel and 8 per component, and HDR as
        // null.
        applyChanges(displaySize,
                metrics.density,
                24,
                8,
                raw.getRotation(), supportsWideColorGamutDefault, null, raw.getRefreshRate(),
                currentMode, supportedModes);
    }
}
