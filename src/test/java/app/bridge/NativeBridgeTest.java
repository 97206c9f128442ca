package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.engine2.EngineBridge;
import app.engine2.EnginePair;
import app.network.ProbeStatus;
import app.update.UpdateStage;
import app.update.UpdateState;
import app.update2.UpdateManifest;

import J.Page;
import keystore.AndroidKeyStoreProvider;

import java.lang.reflect.Method;
import java.time.Duration;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import net.telrodex.go.MainActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Page calls reach EngineHost's NativeBridge through the engine's JS object; replies reach the page. */
@RunWith(RobolectricTestRunner.class)
public final class NativeBridgeTest {
    private final MockWebServer server = new MockWebServer();
    private EngineBridge engine;
    private EngineHost host;
    private int nextId;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        // MainActivity's WEB screen starts the engine with its EngineHost and loads the app's page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.showScreen(ProbeStatus.WEB);
        engine = activity.engineBridge;
        waitFor(() -> engine.engine != null && engine.revealed);
        host = activity.engineHost;
        Page.post("{\"t\":\"hello\",\"minShell\":3}");
        idle();
        Page.received.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void appCalls() throws Exception {
        JSONObject caps = call("app.capabilities", "{}");
        assertTrue(caps.getBoolean("ok"));
        assertTrue(caps.getJSONObject("d").has("containers"));
        assertTrue(call("app.licenses", "{}").getJSONObject("d").getString("text").length() > 0);
        JSONObject unknown = call("app.nothing", "{}");
        assertFalse(unknown.getBoolean("ok"));
        assertEquals("unsupported", unknown.getString("code"));
        assertEquals("not_found", call("player.pause", "{\"id\":\"p1\"}").getString("code"));
    }

    @Test
    public void netCalls() throws Exception {
        // The page may not reach loopback, so the server listens on this machine's own address.
        InetAddress address = null;
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                if (a instanceof Inet4Address && !a.isLoopbackAddress() && !a.isLinkLocalAddress()) {
                    address = a;
                }
            }
        }
        server.start(address, 0);
        server.enqueue(new MockResponse().setResponseCode(204));
        server.enqueue(new MockResponse().setBody("ok"));
        String url = "http://" + address.getHostAddress() + ":" + server.getPort() + "/x";
        assertEquals(204, call("net.head", "{\"url\":\"" + url + "\"}").getJSONObject("d").getInt("status"));
        assertEquals(200, call("net.post", "{\"url\":\"" + url + "\",\"body\":\"hi\"}").getJSONObject("d").getInt("status"));
        assertEquals("HEAD", server.takeRequest().getMethod());
        RecordedRequest post = server.takeRequest();
        assertEquals("hi", post.getBody().readUtf8());
        JSONObject blocked = call("net.head", "{\"url\":\"http://127.0.0.1:" + server.getPort() + "/\"}");
        assertEquals("bad_args", blocked.getString("code"));
    }

    @Test
    public void storeCalls() throws Exception {
        assertTrue(call("store.set", "{\"key\":\"token\",\"value\":\"s3cret\"}").getBoolean("ok"));
        assertEquals("s3cret", call("store.get", "{\"key\":\"token\"}").getJSONObject("d").getString("value"));
        assertTrue(call("store.remove", "{\"key\":\"token\"}").getBoolean("ok"));
        assertTrue(call("store.get", "{\"key\":\"token\"}").getJSONObject("d").isNull("value"));
        assertEquals("bad_args", call("store.get", "{\"key\":\"a b\"}").getString("code"));
    }

    @Test
    public void otherOriginDropped() throws Exception {
        fromOrigin("https://other.example", "{\"t\":\"call\",\"id\":99,\"m\":\"app.licenses\",\"a\":{}}");
        assertNull(reply(99));
    }

    @Test
    public void laterSnoozesTheVersion() throws Exception {
        app.update2.UpdateManager manager = host.updateManager;
        manager.pendingManifest = new UpdateManifest("stable", "1.2.0", 1, 100, 1L, "universal", 123, "https://u/a.apk",
                "00", 1L, new HashMap<>());
        manager.state = new UpdateState(UpdateStage.READY, 123, "1.2.0", "", 100, false, false, true, "");
        assertTrue(call("update.later", "{}").getBoolean("ok"));
        assertEquals(123, manager.prefs.getInt("snoozedVersion", 0));
        assertFalse(manager.state.prompt);
    }

    @Test
    public void networkChangeIsAnEvent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED));
            host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
        JSONObject event = null;
        for (String script : Page.received) {
            JSONObject message = unwrap(script);
            if (message != null && "network".equals(message.optString("e"))) {
                event = message;
            }
        }
        assertEquals("app", event.getString("t"));
        assertEquals("eth", event.getJSONObject("d").getString("net"));
    }

    /** Hands payload to XaiWebContents.onWebMessage as the engine does, from origin's main frame. */
    private void fromOrigin(String origin, String payload) throws Exception {
        Method onWebMessage = Class.forName("net.telrodex.engine.XaiWebContents")
                .getDeclaredMethod("onWebMessage", Object.class, String.class, String.class, boolean.class);
        onWebMessage.setAccessible(true);
        onWebMessage.invoke(null, new EnginePair(engine, host.bridge), payload, origin, true);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int n = 0; n < 600 && !done.getAsBoolean(); n++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private JSONObject call(String method, String args) throws Exception {
        int id = ++nextId;
        // From the page, through the JS object the app registered.
        Page.post("{\"t\":\"call\",\"id\":" + id + ",\"m\":\"" + method + "\",\"a\":" + args + "}");
        // Network and store answers arrive from other threads.
        for (int n = 0; n < 250; n++) {
            idle();
            JSONObject reply = reply(id);
            if (reply != null) {
                return reply;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply to " + method);
    }

    private static JSONObject reply(int id) throws Exception {
        for (String script : Page.received) {
            JSONObject message = unwrap(script);
            if (message != null && "res".equals(message.optString("t")) && message.getLong("id") == id) {
                return message;
            }
        }
        return null;
    }

    /** The message inside window.__xaiNative("...") of a script the app handed the page. */
    private static JSONObject unwrap(String script) throws Exception {
        int start = script.indexOf("window.__xaiNative(\"");
        if (start < 0) {
            return null;
        }
        String quoted = script.substring(start + "window.__xaiNative(".length(), script.lastIndexOf("\")") + 1);
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }
}
