package app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.chromium.device.battery.BatteryStatusManager;
import org.chromium.device.mojom.BatteryStatus;
import org.chromium.device.battery.BatteryMonitorFactory;

import appcontext.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryChangeSubscriptionTest {
    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /** Runs the main looper until the background estimate has posted its result. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answeredOnceWithTheStickyBroadcastsLevelAndCharging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        app.sendStickyBroadcast(battery(40, BatteryManager.BATTERY_PLUGGED_AC));

        BatteryMonitorFactory factory = new BatteryMonitorFactory(app);
        BatteryChangeSubscription monitor = factory.createImpl();
        List<BatteryStatus> answers = new ArrayList<>();
        monitor.listener = answers::add;
        shadowOf(Looper.getMainLooper()).idle();
        settle(() -> !answers.isEmpty());

        assertEquals(1, answers.size());
        assertEquals(0.4, answers.get(0).level, 1e-9);
        assertTrue(answers.get(0).charging);

        // The answer was one-shot: a later broadcast is kept for the next query only.
        app.sendBroadcast(battery(35, 0));
        shadowOf(Looper.getMainLooper()).idle();
        settle(() -> monitor.hasResult);
        assertEquals(1, answers.size());
        assertTrue(monitor.hasResult);
        assertFalse(monitor.result.charging);

        monitor.close();
        assertFalse(((BatteryStatusManager) factory.host).receiverRegistered);
        assertFalse(factory.listening);
    }
}
