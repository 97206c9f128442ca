package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import app.bridge.EngineHost;
import app.engine2.EngineBridge;
import app.engine2.EnginePair;
import app.service.MainActivityAction;

import J.Page;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.telrodex.go.GoApp;
import net.telrodex.go.MainActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page drives a native player through NativeBridge (player.* calls as XaiWebContents hands
 * them over) and sees its events; the media are the tiny files under src/test/resources/media,
 * served by a local server.
 */
@RunWith(RobolectricTestRunner.class)
public final class NativePlayerTest {
    private static final String APP = "https://app.example";
    private final MockWebServer server = new MockWebServer();
    private final List<JSONObject> events = new ArrayList<>();
    private EngineBridge engine;
    private EngineHost host;
    private FrameLayout layer;
    private String base;
    private int nextId;
    private int seen;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                InputStream media = NativePlayerTest.class.getResourceAsStream("/media" + request.getPath());
                if (media == null) return new MockResponse().setResponseCode(404);
                try {
                    return new MockResponse().setBody(new Buffer().readFrom(media));
                } catch (java.io.IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        base = "http://" + server.getHostName() + ":" + server.getPort();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        engine = new EngineBridge(activity, activity);
        for (int n = 0; n < 100 && engine.engine == null; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layer = new FrameLayout(activity);
        // Kind 6 hands the player the page's view as its anchor (none here: offsets 0, scale dpr).
        host = new EngineHost(activity, layer, new MainActivityAction(activity, 6),
                ((GoApp) activity.getApplication()).getSecureHttpClient(), engine);
        engine.nativeBridge = host.bridge;
        engine.evaluate(APP + "/");
        shadowOf(Looper.getMainLooper()).idle();
        post("{\"t\":\"hello\",\"minShell\":3}");
        Page.received.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pageDrivesAPlayer() throws Exception {
        assertTrue(call("player.create", "{\"id\":\"p1\",\"profile\":\"full\"}").getBoolean("ok"));

        // The video layer sits at the page rect: CSS px times dpr.
        assertTrue(call("player.setRect", "{\"id\":\"p1\",\"x\":10,\"y\":20,\"w\":160,\"h\":90,\"dpr\":2}").getBoolean("ok"));
        SurfaceView surface = findSurface(layer);
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) ((View) surface.getParent()).getLayoutParams();
        assertEquals(20, box.leftMargin);
        assertEquals(40, box.topMargin);
        assertEquals(320, box.width);
        assertEquals(180, box.height);
        assertEquals(320, surface.getLayoutParams().width);

        // HLS: two 1 s TS segments.
        assertTrue(call("player.load", "{\"id\":\"p1\",\"n\":1,\"autoplay\":true,\"source\":{\"url\":\"" + base + "/hls/index.m3u8\"}}").getBoolean("ok"));
        JSONObject meta = await("loadedmetadata", 1);
        assertEquals(2.0, meta.getDouble("dur"), 0.05);
        assertFalse(meta.getBoolean("live"));
        await("playing", 1);
        // The clock runs: a later time update reads a later time.
        double first = await("timeupdate", 1).getDouble("t");
        assertTrue(await("timeupdate", 1).getDouble("t") > first);

        // Progressive: the same 2 s as one MP4 (H.264 and AAC).
        assertTrue(call("player.load", "{\"id\":\"p1\",\"n\":2,\"autoplay\":true,\"source\":{\"url\":\"" + base + "/tiny.mp4\"}}").getBoolean("ok"));
        assertEquals(2.0, await("loadedmetadata", 2).getDouble("dur"), 0.1);
        await("playing", 2);

        assertTrue(call("player.pause", "{\"id\":\"p1\"}").getBoolean("ok"));
        // Pausing sends a last time update, then the time stops.
        step();
        double pausedAt = -1;
        for (int i = 0; i < 20; i++, step()) {
            drain();
            for (; seen < events.size(); seen++) {
                JSONObject message = events.get(seen);
                if (!"timeupdate".equals(message.optString("e"))) continue;
                double t = message.getJSONObject("d").getDouble("t");
                if (i > 0) assertEquals(pausedAt, t, 0.0);
                pausedAt = t;
            }
        }
        assertTrue(pausedAt >= 0);
        assertTrue(call("player.seek", "{\"id\":\"p1\",\"t\":1.5}").getBoolean("ok"));
        assertEquals(1.5, await("seeked", 2).getDouble("t"), 0.05);
        assertTrue(call("player.setVolume", "{\"id\":\"p1\",\"volume\":0.5}").getBoolean("ok"));
        assertEquals(0.5f, host.bridge.players.get("p1").timer.player.getVolume(), 0.001f);

        // A missing source ends in an error with its HTTP status, code and scope.
        assertTrue(call("player.load", "{\"id\":\"p1\",\"n\":3,\"source\":{\"url\":\"" + base + "/missing.mp4\"}}").getBoolean("ok"));
        JSONObject error = await("error", 3);
        assertEquals(404, error.getInt("http"));
        assertEquals("network", error.getString("code"));
        assertEquals("open", error.getString("scope"));
        assertEquals("net.bad_http_status", error.getString("err"));

        assertTrue(call("player.destroy", "{\"id\":\"p1\"}").getBoolean("ok"));
        assertEquals(0, layer.getChildCount());
        assertEquals("not_found", call("player.pause", "{\"id\":\"p1\"}").getString("code"));
    }

    private static SurfaceView findSurface(View view) {
        if (view instanceof SurfaceView) return (SurfaceView) view;
        if (view instanceof FrameLayout) {
            FrameLayout group = (FrameLayout) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurface(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Hands payload to XaiWebContents.onWebMessage as the engine does, from the app's main frame. */
    private void post(String payload) throws Exception {
        Method onWebMessage = Class.forName("net.telrodex.engine.XaiWebContents")
                .getDeclaredMethod("onWebMessage", Object.class, String.class, String.class, boolean.class);
        onWebMessage.setAccessible(true);
        onWebMessage.invoke(null, new EnginePair(engine, host.bridge), payload, APP, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject call(String method, String args) throws Exception {
        int id = ++nextId;
        post("{\"t\":\"call\",\"id\":" + id + ",\"m\":\"" + method + "\",\"a\":" + args + "}");
        for (int n = 0; n < 250; n++) {
            drain();
            for (JSONObject message : events) {
                if ("res".equals(message.optString("t")) && message.getLong("id") == id) return message;
            }
            step();
        }
        throw new AssertionError("no reply to " + method);
    }

    /** The next event of this type for load n after the last one awaited. */
    private JSONObject await(String type, int n) throws Exception {
        for (int step = 0; step < 400; step++) {
            drain();
            for (int i = seen; i < events.size(); i++) {
                JSONObject message = events.get(i);
                if ("ev".equals(message.optString("t")) && type.equals(message.optString("e"))
                        && message.getJSONObject("d").optInt("n", -1) == n) {
                    seen = i + 1;
                    return message.getJSONObject("d");
                }
            }
            step();
        }
        throw new AssertionError("no " + type + " for load " + n + " in " + events);
    }

    /** Main-looper time moves on in 50 ms steps; the loader and playback threads run meanwhile. */
    private static void step() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void drain() throws Exception {
        String script;
        while ((script = Page.received.poll()) != null) {
            int start = script.indexOf("window.__xaiNative(\"");
            if (start < 0) continue;
            String quoted = script.substring(start + "window.__xaiNative(".length(), script.lastIndexOf("\")") + 1);
            events.add(new JSONObject((String) new JSONTokener(quoted).nextValue()));
        }
    }
}
