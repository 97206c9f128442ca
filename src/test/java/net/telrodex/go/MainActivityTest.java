/*
 * Starts MainActivity under Robolectric and checks which screen its startup check picks. It should
 * pick the web UI when the site answers, no-internet when the server is down, and
 * phone-unsupported under portrait qualifiers. A MockWebServer acts as the JVM's HTTPS proxy and
 * as the site itself. It answers CONNECT by switching the same connection to TLS, so the tunnelled
 * request reaches the same dispatcher, where only /version.json gets a body. tearDown clears the
 * proxy properties and TestTls's trust again, so they do not leak into other tests.
 */
package net.telrodex.go;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import app.net.TestTls;
import app.network.ProbeStatus;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * MainActivity's start, from the splash through the startup check to its screen. The
 * site (https://app.example/) is a local server reached as the JVM's proxy, as in the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer site = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestTls.trust();
        site.useHttps(TestTls.serverSockets(), true);
        site.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A proxied HTTPS request opens with CONNECT; UPGRADE_TO_SSL_AT_END starts TLS
                // after this answer, so the request sent inside the tunnel is dispatched here a
                // second time.
                if (request.getMethod().equals("CONNECT")) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                if ("/version.json".equals(request.getPath())) {
                    return new MockResponse().setBody("{\"build\":7,\"id\":\"5f1d2c3b4a5968778695a4b3\",\"minShell\":3}");
                }
                return new MockResponse().setResponseCode(404);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        site.start();
        // These JVM-wide properties send all HTTPS through the local server until tearDown clears
        // them, with the port only known once start has bound it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(site.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        TestTls.untrust();
        site.shutdown();
    }

    /** Runs the main looper along the wall clock until the startup check has chosen a screen. */
    private static ProbeStatus screenAfterStart() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 400 rounds of 50 ms real sleep plus 50 ms of looper time, about 20 s of wall
        // clock. The sleep lets work on other threads progress while idleFor runs what they posted
        // to the main thread. If no screen is chosen in time this returns null and the caller's
        // assertEquals fails.
        for (int i = 0; i < 400 && activity.screenState == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return activity.screenState;
    }

    @Test
    public void siteUpShowsTheWebUi() throws Exception {
        assertEquals(ProbeStatus.WEB, screenAfterStart());
    }

    @Test
    public void siteDownShowsNoInternet() throws Exception {
        // Shut down before the activity starts, so the proxy port refuses connections and the
        // check cannot reach the site.
        site.shutdown();
        assertEquals(ProbeStatus.NO_INTERNET, screenAfterStart());
    }

    /** The tests run as a TV (robolectric.properties); this one as a phone. */
    @Test
    @Config(qualifiers = "port")
    public void aPhoneShowsPhoneUnsupported() throws Exception {
        // Portrait qualifiers override the TV configuration; the site is still up here, so the
        // phone check alone decides the screen.
        assertEquals(ProbeStatus.PHONE_UNSUPPORTED, screenAfterStart());
    }
}
