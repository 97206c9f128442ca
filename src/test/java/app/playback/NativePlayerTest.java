package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import app.bridge.EngineHost;
import app.bridge.PageSession;

import java.io.InputStream;

import net.telrodex.go.direct.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.TvDevice;

/**
 * The page drives a native player through NativeBridge (player.* calls as XaiWebContents hands
 * them over) and sees its events; the media are the tiny files under src/test/resources/media,
 * served by a local server, played on a TV's decoders and video surface (TvDevice).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvDevice.class)
public final class NativePlayerTest {
    private final MockWebServer server = new MockWebServer();
    private PageSession page;
    private EngineHost host;
    private FrameLayout layer;
    private String base;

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
        TvDevice.installDecoders();
        page = new PageSession().open();
        host = page.host;
        // MainActivity's video layer, under the engine.
        layer = page.activity.findViewById(R.id.video_layer);
    }

    @After
    public void tearDown() throws Exception {
        // No player stays active for the tests after this one.
        page.call("player.destroy", "{\"id\":\"p1\"}");
        server.shutdown();
    }

    @Test
    public void pageDrivesAPlayer() throws Exception {
        assertTrue(page.call("player.create", "{\"id\":\"p1\",\"profile\":\"full\"}").getBoolean("ok"));

        // The video layer sits at the page rect: CSS px times dpr.
        assertTrue(page.call("player.setRect", "{\"id\":\"p1\",\"x\":10,\"y\":20,\"w\":160,\"h\":90,\"dpr\":2}").getBoolean("ok"));
        SurfaceView surface = findSurface(layer);
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) ((View) surface.getParent()).getLayoutParams();
        assertEquals(20, box.leftMargin);
        assertEquals(40, box.topMargin);
        assertEquals(320, box.width);
        assertEquals(180, box.height);
        assertEquals(320, surface.getLayoutParams().width);

        // HLS: two 1 s TS segments.
        assertTrue(page.call("player.load", "{\"id\":\"p1\",\"n\":1,\"autoplay\":true,\"source\":{\"url\":\"" + base + "/hls/index.m3u8\"}}").getBoolean("ok"));
        JSONObject meta = page.await("loadedmetadata", 1);
        assertEquals(2.0, meta.getDouble("dur"), 0.05);
        assertFalse(meta.getBoolean("live"));
        assertEquals(64, meta.getInt("w"));
        assertEquals(36, meta.getInt("h"));
        page.await("firstframe", 1);
        page.await("playing", 1);
        // The clock runs: a later time update reads a later time.
        double first = page.await("timeupdate", 1).getDouble("t");
        assertTrue(page.await("timeupdate", 1).getDouble("t") > first);

        // Progressive: the same 2 s as one MP4 (H.264 and AAC).
        assertTrue(page.call("player.load", "{\"id\":\"p1\",\"n\":2,\"autoplay\":true,\"source\":{\"url\":\"" + base + "/tiny.mp4\"}}").getBoolean("ok"));
        assertEquals(2.0, page.await("loadedmetadata", 2).getDouble("dur"), 0.1);
        page.await("playing", 2);

        assertTrue(page.call("player.pause", "{\"id\":\"p1\"}").getBoolean("ok"));
        // Pausing sends a last time update, then the time stops.
        PageSession.step();
        double pausedAt = -1;
        for (int i = 0; i < 20; i++, PageSession.step()) {
            for (JSONObject message : page.unread()) {
                if (!"timeupdate".equals(message.optString("e"))) continue;
                double t = message.getJSONObject("d").getDouble("t");
                if (i > 0) assertEquals(pausedAt, t, 0.0);
                pausedAt = t;
            }
        }
        assertTrue(pausedAt >= 0);
        assertTrue(page.call("player.seek", "{\"id\":\"p1\",\"t\":1.5}").getBoolean("ok"));
        assertEquals(1.5, page.await("seeked", 2).getDouble("t"), 0.05);
        assertTrue(page.call("player.setVolume", "{\"id\":\"p1\",\"volume\":0.5}").getBoolean("ok"));
        assertEquals(0.5f, host.bridge.players.get("p1").player.player.getVolume(), 0.001f);

        // A missing source ends in an error with its HTTP status, code and scope.
        assertTrue(page.call("player.load", "{\"id\":\"p1\",\"n\":3,\"source\":{\"url\":\"" + base + "/missing.mp4\"}}").getBoolean("ok"));
        JSONObject error = page.await("error", 3);
        assertEquals(404, error.getInt("http"));
        assertEquals("network", error.getString("code"));
        assertEquals("open", error.getString("scope"));
        assertEquals("net.bad_http_status", error.getString("err"));

        assertTrue(page.call("player.destroy", "{\"id\":\"p1\"}").getBoolean("ok"));
        assertEquals(0, layer.getChildCount());
        assertEquals("not_found", page.call("player.pause", "{\"id\":\"p1\"}").getString("code"));
    }

    @Test
    public void thePageSwitchesQualityAudioAndSubtitles() throws Exception {
        JSONObject capabilities = page.call("app.capabilities", "{}").getJSONObject("d");
        assertEquals("[\"video\\/avc\"]", capabilities.getJSONArray("video").toString());
        assertEquals("[\"audio\\/mp4a-latm\"]", capabilities.getJSONArray("audio").toString());
        assertEquals(1080, capabilities.getInt("maxHeight"));

        // DASH with two audio and two WebVTT adaptation sets over the same segments.
        assertTrue(page.call("player.create", "{\"id\":\"p1\",\"profile\":\"full\"}").getBoolean("ok"));
        assertTrue(page.call("player.load", "{\"id\":\"p1\",\"n\":1,\"source\":{\"url\":\"" + base + "/dash/tracks.mpd\"}}").getBoolean("ok"));
        JSONObject tracks = page.await("tracks", 1);
        assertEquals(2, tracks.getJSONArray("audio").length());
        assertEquals(2, tracks.getJSONArray("text").length());
        assertEquals(36, tracks.getJSONArray("qualities").getJSONObject(0).getInt("height"));
        assertEquals(-1, tracks.getInt("textId"));

        // The one quality level, chosen, is named in the next tracks event.
        assertTrue(page.call("player.setQuality", "{\"id\":\"p1\",\"level\":0}").getBoolean("ok"));
        // Each switch, to an earlier or a later group, comes back as a tracks event.
        String[][] switches = {{"audio", "0", "audioId"}, {"audio", "1", "audioId"}, {"text", "0", "textId"}, {"text", "1", "textId"}};
        for (String[] change : switches) {
            assertTrue(page.call("player.selectTracks", "{\"id\":\"p1\",\"" + change[0] + "\":" + change[1] + "}").getBoolean("ok"));
            tracks = page.await("tracks", 1);
            assertEquals(Integer.parseInt(change[1]), tracks.getInt(change[2]));
            assertEquals(0, tracks.getInt("qualityId"));
        }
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
}
