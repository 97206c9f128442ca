package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.WindowManager;

import app.network.ProbeStatus;
import app.update.UpdateStage;
import app.update.UpdateState;
import app.update2.UpdateManifest;

import J.Page;

import keys.KeyEncoder;
import keystore.AndroidKeyStoreProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Page calls reach EngineHost's NativeBridge through the engine's JS object; replies reach the page. */
@RunWith(RobolectricTestRunner.class)
public final class NativeBridgeTest {
    private static final String APP = "https://app.example";
    private final MockWebServer server = new MockWebServer();
    private PageSession page;
    private EngineHost host;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        // MainActivity's WEB screen starts the engine with its EngineHost and loads the app's page.
        page = new PageSession().open();
        host = page.host;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void appCalls() throws Exception {
        JSONObject caps = page.call("app.capabilities", "{}");
        assertTrue(caps.getBoolean("ok"));
        assertTrue(caps.getJSONObject("d").has("containers"));
        assertTrue(page.call("app.licenses", "{}").getJSONObject("d").getString("text").length() > 0);
        JSONObject unknown = page.call("app.nothing", "{}");
        assertFalse(unknown.getBoolean("ok"));
        assertEquals("unsupported", unknown.getString("code"));
        assertEquals("not_found", page.call("player.pause", "{\"id\":\"p1\"}").getString("code"));
        // What XaiNative.info() returns to the page.
        assertEquals(3, new JSONObject(host.bridge.info()).getInt("shell"));
        assertTrue(page.call("app.keepScreenOn", "{\"on\":true}").getBoolean("ok"));
        assertTrue((page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(page.call("app.exit", "{}").getBoolean("ok"));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void helloForANewerShellClosesTheBridge() throws Exception {
        Page.post("{\"t\":\"hello\",\"minShell\":4}");
        Page.post("{\"t\":\"call\",\"id\":98,\"m\":\"app.licenses\",\"a\":{}}");
        // The switch to the update screen waits for the activity's window, as on a device.
        page.activity.getWindowManager().addView(page.activity.getWindow().getDecorView(), page.activity.getWindow().getAttributes());
        PageSession.step();
        assertNull(page.reply(98));
        assertEquals(ProbeStatus.UPDATE_REQUIRED, page.activity.screenState);
    }

    @Test
    public void netCalls() throws Exception {
        InetAddress address = startOnOwnAddress();
        server.enqueue(new MockResponse().setResponseCode(204));
        server.enqueue(new MockResponse().setBody("ok"));
        String url = "http://" + address.getHostAddress() + ":" + server.getPort() + "/x";
        assertEquals(204, page.call("net.head", "{\"url\":\"" + url + "\"}").getJSONObject("d").getInt("status"));
        assertEquals(200, page.call("net.post", "{\"url\":\"" + url + "\",\"body\":\"hi\"}").getJSONObject("d").getInt("status"));
        assertEquals("HEAD", server.takeRequest().getMethod());
        RecordedRequest post = server.takeRequest();
        assertEquals("hi", post.getBody().readUtf8());
        JSONObject blocked = page.call("net.head", "{\"url\":\"http://127.0.0.1:" + server.getPort() + "/\"}");
        assertEquals("bad_args", blocked.getString("code"));
    }

    @Test
    public void netGuardRedirectsAndDeadline() throws Exception {
        String base = "http://" + startOnOwnAddress().getHostAddress() + ":" + server.getPort();
        // Credentials, the app's own domain, and IPv6 loopback, link-local, any, multicast and private-network literals.
        for (String url : new String[] {"http://u:p@example.com/", "https://cdn.app-domain.example/", "http://[::1]/",
                "http://169.254.0.1/", "http://0.0.0.0/", "http://224.0.0.1/", "http://192.168.1.1/", "http://[fd00::1]/"}) {
            assertEquals(url, "bad_args", page.call("net.head", "{\"url\":\"" + url + "\"}").getString("code"));
        }
        // A name is checked at its addresses: localhost has only loopback ones.
        JSONObject named = page.call("net.head", "{\"url\":\"http://localhost:" + server.getPort() + "/\"}");
        assertEquals("UnknownHostException", named.getString("message"));

        // An image follows a relative redirect; a redirect to a blocked address, or a sixth one, ends it.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/logo.png"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody("png"));
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "http://127.0.0.1:" + server.getPort() + "/"));
        for (int i = 0; i < 6; i++) server.enqueue(new MockResponse().setResponseCode(301).setHeader("Location", "/again"));
        assertEquals("data:image/png;base64,cG5n", page.call("net.image", "{\"url\":\"" + base + "/a\"}").getJSONObject("d").getString("data"));
        assertEquals("302 redirect", page.call("net.image", "{\"url\":\"" + base + "/b\"}").getString("message"));
        assertEquals("301 redirect", page.call("net.image", "{\"url\":\"" + base + "/c\"}").getString("message"));
        assertEquals(9, server.getRequestCount());

        // A HEAD answered after its deadline is a network error.
        server.enqueue(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS));
        JSONObject late = page.call("net.head", "{\"url\":\"" + base + "/slow\",\"timeoutMs\":500}");
        assertEquals("net", late.getString("code"));
        assertEquals("InterruptedIOException", late.getString("message"));
    }

    /** The page may not reach loopback or private networks, so the server listens on this machine's own public address. */
    private InetAddress startOnOwnAddress() throws Exception {
        InetAddress address = null;
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                if (a instanceof Inet4Address && !a.isLoopbackAddress() && !a.isLinkLocalAddress() && !a.isSiteLocalAddress()) {
                    address = a;
                }
            }
        }
        server.start(address, 0);
        return address;
    }

    @Test
    public void storeCalls() throws Exception {
        assertTrue(page.call("store.set", "{\"key\":\"token\",\"value\":\"s3cret\"}").getBoolean("ok"));
        assertEquals("s3cret", page.call("store.get", "{\"key\":\"token\"}").getJSONObject("d").getString("value"));
        assertTrue(page.call("store.remove", "{\"key\":\"token\"}").getBoolean("ok"));
        assertTrue(page.call("store.get", "{\"key\":\"token\"}").getJSONObject("d").isNull("value"));
        assertEquals("bad_args", page.call("store.get", "{\"key\":\"a b\"}").getString("code"));
    }

    @Test
    public void storeRefusesLongKeysAndTamperedValuesAndOutlivesALostKey() throws Exception {
        // The store of this test's app.
        SecureStore.instance = null;
        assertEquals("bad_args", page.call("store.get", "{\"key\":\"" + "k".repeat(129) + "\"}").getString("code"));
        assertTrue(page.call("store.set", "{\"key\":\"token\",\"value\":\"s3cret\"}").getBoolean("ok"));
        // A value whose sealed bytes changed is refused, not returned changed.
        SharedPreferences data = SecureStore.instance.dataPrefs;
        String name = KeyEncoder.combine(APP, "token");
        byte[] sealed = Base64.decode(data.getString(name, null), Base64.NO_WRAP);
        sealed[sealed.length - 1] ^= 1;
        data.edit().putString(name, Base64.encodeToString(sealed, Base64.NO_WRAP)).commit();
        JSONObject tampered = page.call("store.get", "{\"key\":\"token\"}");
        assertEquals("error", tampered.getString("code"));
        assertEquals("unavailable", tampered.getString("message"));
        // The next start finds the keystore lost the key: the values go and a new key serves.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.deleteEntry("xgo.store.aes");
        SecureStore.instance = null;
        assertTrue(page.call("store.get", "{\"key\":\"token\"}").getJSONObject("d").isNull("value"));
        assertTrue(page.call("store.set", "{\"key\":\"token\",\"value\":\"again\"}").getBoolean("ok"));
        assertEquals("again", page.call("store.get", "{\"key\":\"token\"}").getJSONObject("d").getString("value"));
    }

    @Test
    public void otherOriginsAndSubFramesAreDropped() throws Exception {
        page.postFrom("https://other.example", true, "{\"t\":\"call\",\"id\":99,\"m\":\"app.licenses\",\"a\":{}}");
        assertNull(page.reply(99));
        page.postFrom(APP, false, "{\"t\":\"call\",\"id\":98,\"m\":\"app.licenses\",\"a\":{}}");
        assertNull(page.reply(98));
        page.postFrom(APP, true, "{\"t\":\"call\",\"id\":97,\"m\":\"app.licenses\",\"a\":{}}");
        assertTrue(page.reply(97).getBoolean("ok"));
    }

    @Test
    public void laterSnoozesTheVersion() throws Exception {
        app.update2.UpdateManager manager = host.updateManager;
        manager.pendingManifest = new UpdateManifest("stable", "1.2.0", 1, 100, 1L, "universal", 123, "https://u/a.apk",
                "00", 1L, new HashMap<>());
        manager.state = new UpdateState(UpdateStage.READY, 123, "1.2.0", "", 100, false, false, true, "");
        assertTrue(page.call("update.later", "{}").getBoolean("ok"));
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
            PageSession.step();
        }
        JSONObject event = null;
        for (JSONObject message : page.unread()) {
            if ("network".equals(message.optString("e"))) {
                event = message;
            }
        }
        assertEquals("app", event.getString("t"));
        assertEquals("eth", event.getJSONObject("d").getString("net"));
    }
}
