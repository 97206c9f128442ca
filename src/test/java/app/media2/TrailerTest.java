package app.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import app.bridge.EngineHost;
import app.engine2.EngineBridge;
import app.engine2.EnginePair;
import app.service.MainActivityAction;
import app.state.AppContextHolder;
import app.update2.ManifestException;

import J.Page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

import ytdlp.YtDlpHost;

/**
 * player.loadTrailer through NativeBridge, with yt-dlp and the embedded runtime as the stand-ins in
 * stubs/ytdlp; the site stand-in's YouTube media (src/test/resources/site/youtube/ID/) are served by
 * a local server that honours ranges.
 */
@RunWith(RobolectricTestRunner.class)
public final class TrailerTest {
    private static final String APP = "https://app.example";
    private final MockWebServer server = new MockWebServer();
    /** The probe's requests: 1 KiB ranges, as "file bytes=start-end" (playback asks open-ended ranges). */
    private final List<String> probes = new CopyOnWriteArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private File site;
    private MainActivity activity;
    private EngineBridge engine;
    private EngineHost host;
    private int nextId;

    @Before
    public void setUp() throws Exception {
        // Services and runtime state the process keeps are made again for this test's app.
        TrailerManager.instance = null;
        TrailerCache.instance = null;
        NativeSetup.INSTANCE.setReady(false);
        YtDlpRuntime.cachedPyrtDir = null;
        YtDlpRuntime.cachedCaBundle = null;
        site = new File(TrailerTest.class.getResource("/site").toURI());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        YtDlpHost.install(activity, site, "http://" + server.getHostName() + ":" + server.getPort() + "/");
        engine = new EngineBridge(activity, activity);
        for (int n = 0; n < 100 && engine.engine == null; n++) {
            step();
        }
        host = new EngineHost(activity, new FrameLayout(activity), new MainActivityAction(activity, 6),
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
    public void loadTrailerResolvesProbesCachesAndFallsBack() throws Exception {
        assertTrue(call("player.create", "{\"id\":\"p1\",\"profile\":\"full\"}").getBoolean("ok"));

        // yt-dlp resolves the id to a video and an audio stream; both are probed, then played merged.
        assertTrue(loadTrailer(1, "xgoTrailer1").getBoolean("ok"));
        assertEquals(2.0, await("loadedmetadata", 1).getDouble("dur"), 0.1);
        for (String name : new String[]{"video.mp4", "audio.m4a"}) {
            long start = new File(site, "youtube/xgoTrailer1/" + name).length() * 95 / 100;
            assertTrue(probes.toString(), probes.contains(name + " bytes=" + start + "-" + (start + 1023)));
        }
        TrailerStreams cached = (TrailerStreams) ((TrailerCache) TrailerManager.instance.imageLoader.getValue()).memory.get("full:xgoTrailer1");
        assertEquals("yt-dlp/WEB/90p", cached.resolvedBy);

        // The site no longer holds the id, so only the cache can answer the second load.
        Files.write(new File(activity.getApplicationInfo().nativeLibraryDir, "yt-dlp-site.json").toPath(),
                new JSONObject().put("dir", new File(site, "none").getPath()).put("base", "http://localhost/").toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(loadTrailer(2, "xgoTrailer1").getBoolean("ok"));
        assertEquals(2.0, await("loadedmetadata", 2).getDouble("dur"), 0.1);
        assertEquals(2, probes.size());

        // An id the stand-in does not hold ends in the embed the page can show.
        assertTrue(loadTrailer(3, "xgoMissing1").getBoolean("ok"));
        JSONObject trailer = await("trailer", 3);
        assertEquals("embed", trailer.getString("state"));
        assertEquals("https://www.youtube-nocookie.com/embed/xgoMissing1?autoplay=1&rel=0&playsinline=1", trailer.getString("url"));
        assertEquals("no_reproducible", trailer.getString("cause"));

        // Not a YouTube id: refused before anything runs.
        assertTrue(loadTrailer(4, "../../etc").getBoolean("ok"));
        assertEquals("app.trailer_rejected", await("error", 4).getString("err"));
    }

    @Test
    public void runtimeZipWithWrongSumsIsRefused() throws Exception {
        File lib = new File(activity.getFilesDir(), "badlib");
        lib.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(lib, "libxgopyrt.so")))) {
            zip.putNextEntry(new ZipEntry("SHA256SUMS"));
            zip.write((repeat('0', 64) + "  lib/python3.13/os.py\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("lib/python3.13/os.py"));
            zip.write("import sys\n".getBytes(StandardCharsets.UTF_8));
        }
        activity.getApplicationInfo().nativeLibraryDir = lib.getPath();
        try {
            new YtDlpRuntime(activity).getPyrtDir();
            fail("a runtime whose SHA256SUMS does not match was installed");
        } catch (IOException e) {
            assertEquals("sha256 distinto: lib/python3.13/os.py", e.getMessage());
        }
        File[] installed = new File(activity.getNoBackupFilesDir(), "pyrt").listFiles((dir, name) -> !name.endsWith(".tmp"));
        assertEquals(0, installed.length);
    }

    @Test
    public void ytDlpManifestCheckedWithTheAppKeyIsRefused() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        Map<String, Object> manifest = new LinkedHashMap<>();
        manifest.put("version", "2025.01.15");
        manifest.put("url", "https://updates.example/app/android/yt-dlp");
        manifest.put("sha256", repeat('a', 64));
        manifest.put("size", 3000000L);
        manifest.put("issued_at", System.currentTimeMillis() / 1000);
        manifest.put("valid_days", 30L);
        StringBuilder payload = new StringBuilder();
        AppContextHolder.writeMap(payload, manifest);
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(pair.getPrivate());
        signer.update(payload.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sig = new StringBuilder();
        for (byte b : signer.sign()) sig.append(String.format("%02x", b & 255));
        manifest.put("sig", sig.toString());
        StringBuilder text = new StringBuilder();
        AppContextHolder.writeMap(text, manifest);
        long now = System.currentTimeMillis() / 1000;

        // The check itself works: with the key that signed it, the manifest is accepted.
        byte[] encoded = pair.getPublic().getEncoded();
        assertEquals("2025.01.15", NativeSetup.INSTANCE.verifyAppUpdate(text.toString(), Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length), now, 0).version);
        // With the app's key, the one updateNow checks ytdlp.json with, it is refused.
        byte[] appKey = new byte[32];
        String hex = "d2ca5ed979400854372097a44765821a36a0e998ac935e8f3a8b61c37de23eee";
        for (int i = 0; i < 32; i++) appKey[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        try {
            NativeSetup.INSTANCE.verifyAppUpdate(text.toString(), appKey, now, 0);
            fail("a ytdlp.json not signed for the app was accepted");
        } catch (ManifestException e) {
            assertEquals("firma_manifiesto", e.tag);
        }
    }

    private MockResponse serve(RecordedRequest request) {
        File file = new File(site, request.getRequestUrl().encodedPath());
        if (!file.isFile()) return new MockResponse().setResponseCode(404);
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            String range = request.getHeader("Range");
            if (range == null) return new MockResponse().setBody(new Buffer().write(bytes));
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            int start = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty() && Integer.parseInt(bounds[1]) - start == 1023) probes.add(file.getName() + " " + range);
            int end = bounds[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
            return new MockResponse().setResponseCode(206)
                    .setHeader("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length)
                    .setBody(new Buffer().write(bytes, start, end - start + 1));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private JSONObject loadTrailer(int n, String videoId) throws Exception {
        return call("player.loadTrailer", "{\"id\":\"p1\",\"n\":" + n + ",\"videoId\":\"" + videoId + "\",\"autoplay\":true}");
    }

    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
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
        return next(message -> "res".equals(message.optString("t")) && message.optLong("id") == id, method);
    }

    /** The first event of this type for load n. */
    private JSONObject await(String type, int n) throws Exception {
        return next(message -> "ev".equals(message.optString("t")) && type.equals(message.optString("e"))
                && message.optJSONObject("d").optInt("n", -1) == n, type + " " + n).getJSONObject("d");
    }

    private JSONObject next(java.util.function.Predicate<JSONObject> wanted, String what) throws Exception {
        for (int step = 0; step < 600; step++) {
            String script;
            while ((script = Page.received.poll()) != null) {
                int start = script.indexOf("window.__xaiNative(\"");
                if (start < 0) continue;
                String quoted = script.substring(start + "window.__xaiNative(".length(), script.lastIndexOf("\")") + 1);
                events.add(new JSONObject((String) new JSONTokener(quoted).nextValue()));
            }
            for (JSONObject message : events) if (wanted.test(message)) return message;
            step();
        }
        throw new AssertionError("no " + what + " in " + events);
    }

    /** Main-looper time moves on in 50 ms steps; the resolver, yt-dlp and playback threads run meanwhile. */
    private static void step() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
