/*
 * Checks that DisplayAndroid, built for the application, reports the default display's real size
 * and density under the xhdpi qualifier. It also checks that an observer hears the density drop
 * when Robolectric's shadow display manager switches that display to mdpi. Expected values are
 * read straight from the platform Display before the wrapper is built. The change listener is
 * registered only after the observer, so the observer sees exactly the one change made afterwards.
 */
package display.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;

import appcontext.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.chromium.base.CommandLine;
import org.chromium.ui.display.DisplayAndroidManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-xhdpi")
public class DisplayAndroidTest {
    @Test
    public void reportsTheDefaultDisplayAndTellsObserversOfADensityChange() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        if (CommandLine.e() == null) {
            CommandLine.h(null);
        }
        DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        Display raw = displays.getDisplay(Display.DEFAULT_DISPLAY);
        Point size = new Point();
        // The real size and real metrics are the expected values, so the wrapper must match the
        // full display and not an app-window size.
        raw.getRealSize(size);
        DisplayMetrics metrics = new DisplayMetrics();
        raw.getRealMetrics(metrics);

        // Displays tracked by an earlier test's app are dropped: this app's display is read anew.
        DisplayAndroidManager.a().c.clear();
        DisplayAndroid display = DisplayAndroid.forContext(app);
        assertEquals(size, display.size);
        assertEquals(metrics.density, display.density, 0f);
        // xhdpi in the @Config qualifiers means density 2.0 (320 dpi / 160); this pins the
        // qualifier itself, apart from the metrics read above.
        assertEquals(2.0f, display.density, 0f);

        // Only onDensityChanged records, so this list holds exactly the densities reported from
        // here on.
        List<Float> densities = new ArrayList<>();
        display.observers.put(new DisplayObserver() {
            public void onRotationChanged(int rotation) {
            }

            public void onDensityChanged(float density) {
                densities.add(density);
            }

            public void onRefreshRateChanged(float fps) {
            }

            public void onSupportedModesChanged() {
            }

            public void onModeChanged() {
            }
        }, null);
        // The engine's display manager listens to the system's display changes.
        displays.registerDisplayListener(new DisplayChangeListener(DisplayAndroidManager.a()),
                new Handler(Looper.getMainLooper()));
        // mdpi is density 1.0; the change reaches the listener through its main-looper Handler, so
        // nothing arrives until the looper is idled on the next line.
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "mdpi");
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback carrying 1.0: a repeated or missing notification fails here, and
        // the wrapper's own density must have followed.
        assertEquals(List.of(1.0f), densities);
        assertEquals(1.0f, display.density, 0f);
    }
}
