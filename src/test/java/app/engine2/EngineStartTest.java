/*
 * Starts the engine through MainActivity's WEB screen under Robolectric and checks what follows.
 * The page loads, the switches carry the pin configuration, the splash goes and metrics fill, and
 * renderer crashes reload the page up to three times. A refused certificate date leads to the
 * clock screen, and a startup task writes its switches from a PinConfig. Engine state lives in
 * statics, so every test is bracketed by a reset of them.
 */
package app.engine2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import app.core2.AppUtils;
import app.net.PinConfig;
import app.network.ProbeStatus;
import app.process.ProcessInfoProvider;

import J.Page;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.telrodex.engine.SwitchConfig;
import net.telrodex.engine.XaiEngineSecurity;
import net.telrodex.go.GoApp;
import net.telrodex.go.MainActivity;

import org.chromium.base.CommandLine;
import org.chromium.content.browser.BrowserStartupControllerImpl;
import org.chromium.content_public.browser.NavigationHandle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import splash.LogoSplashView;
import startup.task.StartupTask;

/** The engine hosting, through MainActivity's WEB screen and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {
    private static final String PIN_A = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=";
    private static final String PIN_B = "AQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQE=";

    /** The engine starts once a process: each test starts from a process that has not started it. */
    @Before
    @After
    public void noEngineYet() {
        AppUtils.initialized = false;
        AppUtils.pendingEngines = null;
        BrowserStartupControllerImpl.k = null;
        CommandLine.a.set(null);
        XaiEngineSecurity.instance = null;
    }

    /**
     * Each of up to 600 rounds sleeps 10 ms of real time so background threads can progress, then
     * moves the main looper 100 ms. That bounds the wait at about 6 s real and 60 s looper time
     * before the final assert fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theEngineStartsShowsTheWebUiAndRecoversFromRendererCrashes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.showScreen(ProbeStatus.WEB);
        EngineBridge bridge = activity.engineBridge;

        waitFor(() -> bridge.engine != null && bridge.revealed);
        assertEquals("https://app.example/", Page.current.url);
        PinConfig config = ((GoApp) activity.getApplication()).getSecureHttpClient().buildResolverConfig();
        // Both expected values are computed from the same PinConfig the app builds, so the check
        // holds whatever pins and domain it carries.
        assertEquals(SwitchConfig.join(config.pins), CommandLine.e().f("xai-pins"));
        assertEquals(SwitchConfig.normalizeHost(config.domain), CommandLine.e().f("xai-protected-domain"));

        // The first paint dismissed the splash (after its fade); the heartbeat filled the metrics.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(((FrameLayout) activity.shell.l).getChildAt(0) instanceof LogoSplashView);
        ProcessInfoProvider provider = (ProcessInfoProvider) ((GoApp) activity.getApplication()).processInfoProvider.getValue();
        assertFalse(provider.getMetricsCache().getSnapshots().isEmpty());

        int[] loads = {0};
        // Counts navigations started from here on, so only reloads caused by the crashes below are
        // seen.
        bridge.engine.getWebContents().e(new y5.l_2() {
            @Override
            public void didStartNavigation(NavigationHandle handle) {
                loads[0]++;
            }
        });
        // Each of the first three crashes is followed by one reload within a second of looper
        // time, and the activity stays on WEB.
        for (int crash = 1; crash <= 3; crash++) {
            Page.crash();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(crash, loads[0]);
            assertEquals(ProbeStatus.WEB, activity.screenState);
        }
        // A fourth crash within the minute gives up the engine.
        Page.crash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // All four crashes fall within about four seconds of looper time. After the fourth, no
        // reload starts.
        assertEquals(3, loads[0]);
        assertEquals(ProbeStatus.NO_SERVERS, activity.screenState);
        assertTrue(bridge.released);
    }

    @Test
    public void aRefusedCertificateDateShowsClockWrong() throws Exception {
        // The host is registered before the activity is built, so its first load meets the
        // refusal. The finally block empties this shared list for later tests.
        Page.clockRefused.add("app.example");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
            activity.showScreen(ProbeStatus.WEB);
            EngineBridge bridge = activity.engineBridge;
            // Done only when all three hold: the clock screen shows, the bridge was released and
            // the activity no longer refers to it.
            waitFor(() -> activity.screenState == ProbeStatus.CLOCK_WRONG && bridge.released && activity.engineBridge == null);
        } finally {
            Page.clockRefused.clear();
        }
    }

    @Test
    public void theSwitchesCarryThePinConfigsPinsAndHostRules() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        EngineBridge bridge = new EngineBridge(activity, activity);
        PinConfig config = new PinConfig("App-Domain.example", "MAP app-domain.example 127.0.0.1",
                Arrays.asList(PIN_A, "sha256/" + PIN_B), null, null);

        new StartupTask(bridge, config, 5).run();

        CommandLine switches = CommandLine.e();
        // The sha256/ prefix on the second pin is stripped and both pins are joined with a comma.
        // Below, the domain is lower-cased and the allowed hosts are that domain with a leading
        // dot.
        assertEquals(PIN_A + "," + PIN_B, switches.f("xai-pins"));
        assertEquals("MAP app-domain.example 127.0.0.1", switches.f("host-resolver-rules"));
        assertEquals("app-domain.example", switches.f("xai-protected-domain"));
        assertEquals(".app-domain.example", switches.f("xai-allowed-hosts"));
        assertEquals("MediaBox-TV/1.0.5-direct", switches.f("xai-user-agent-suffix"));
        // The bridge's own configuration, still on its way, is ignored from here on.
        bridge.released = true;
    }
}
