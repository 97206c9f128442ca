/*
 * Exercises trailer loading end to end through the page bridge. A local MockWebServer serves the
 * site's media files with byte ranges and records 1 KiB probe reads, the activity reports 2 GiB of
 * memory, and yt-dlp is pointed at that server before the engine starts. One test loads a trailer,
 * reloads it from cache after the site loses it, falls back to an embed for an unknown id and
 * rejects a non-id. The other two check that a runtime archive with a wrong checksum is not
 * installed, and that an update manifest signed by a foreign key is refused.
 */
package app.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.PageSession;
import app.state.JsonWriter;
import app.update2.UpdateTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.telrodex.go.MainActivity;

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

import ytdlp.YtDlpHost;

/**
 * player.loadTrailer through NativeBridge, with yt-dlp and the embedded runtime as the stand-ins in
 * stubs/ytdlp; the site stand-in's YouTube media (src/test/resources/site/youtube/ID/) are served by
 * a local server that honours ranges.
 */
@RunWith(RobolectricTestRunner.class)
public final class TrailerTest {
    private final MockWebServer server = new MockWebServer();
    /** The probe's requests: 1 KiB ranges, as "file bytes=start-end" (playback asks open-ended ranges). */
    private final List<String> probes = new CopyOnWriteArrayList<>();
    private File site;
    private PageSession page;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Services and runtime state the process keeps are made again for this test's app.
        TrailerManager.instance = null;
        TrailerCache.instance = null;
        NativeSetup.INSTANCE.setReady(false);
        YtDlpRuntime.cachedPyrtDir = null;
        YtDlpRuntime.cachedCaBundle = null;
        // The site directory comes from the test classpath, and serve() maps every request path
        // onto files below it.
        site = new File(TrailerTest.class.getResource("/site").toURI());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        server.start();
        page = new PageSession();
        activity = page.activity;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 << 20 bytes is 2 GiB.
        memory.totalMem = 2048L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Hands yt-dlp the site directory and this server's base URL. It must run before
        // page.open().
        YtDlpHost.install(activity, site, "http://" + server.getHostName() + ":" + server.getPort() + "/");
        // The engine starts with the memory and the runtime above.
        page.open();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadTrailerResolvesProbesCachesAndFallsBack() throws Exception {
        // Every trailer call below names player p1. Its full profile is half of the cache key
        // checked later.
        assertTrue(page.call("player.create", "{\"id\":\"p1\",\"profile\":\"full\"}").getBoolean("ok"));

        // yt-dlp resolves the id to a video and an audio stream; both are probed, then played merged.
        assertTrue(loadTrailer(1, "xgoTrailer1").getBoolean("ok"));
        assertEquals(2.0, page.await("loadedmetadata", 1).getDouble("dur"), 0.1);
        for (String name : new String[]{"video.mp4", "audio.m4a"}) {
            // Each stream is probed with one 1 KiB read starting at 95% of its length. For a
            // 10000-byte file that is bytes=9500-10523, recorded as asked even though serve()
            // clamps the reply to the file's end.
            long start = new File(site, "youtube/xgoTrailer1/" + name).length() * 95 / 100;
            assertTrue(probes.toString(), probes.contains(name + " bytes=" + start + "-" + (start + 1023)));
        }
        // Cache entries are keyed by profile and id joined with a colon.
        TrailerStreams cached = (TrailerStreams) ((TrailerCache) TrailerManager.instance.trailerCache.getValue()).memory.get("full:xgoTrailer1");
        assertEquals("yt-dlp/WEB/90p", cached.resolvedBy);

        // The site no longer holds the id, so only the cache can answer the second load.
        Files.write(new File(activity.getApplicationInfo().nativeLibraryDir, "yt-dlp-site.json").toPath(),
                new JSONObject().put("dir", new File(site, "none").getPath()).put("base", "http://localhost/").toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(loadTrailer(2, "xgoTrailer1").getBoolean("ok"));
        assertEquals(2.0, page.await("loadedmetadata", 2).getDouble("dur"), 0.1);
        // Still two probes: the cached streams are played without probing again.
        assertEquals(2, probes.size());

        // An id the stand-in does not hold ends in the embed the page can show.
        assertTrue(loadTrailer(3, "xgoMissing1").getBoolean("ok"));
        JSONObject trailer = page.await("trailer", 3);
        assertEquals("embed", trailer.getString("state"));
        assertEquals("https://www.youtube-nocookie.com/embed/xgoMissing1?autoplay=1&rel=0&playsinline=1", trailer.getString("url"));
        assertEquals("no_reproducible", trailer.getString("cause"));

        // Not a YouTube id: refused before anything runs.
        assertTrue(loadTrailer(4, "../../etc").getBoolean("ok"));
        assertEquals("app.trailer_rejected", page.await("error", 4).getString("err"));
    }

    @Test
    public void runtimeZipWithWrongSumsIsRefused() throws Exception {
        // An archive under the runtime's library name. Its SHA256SUMS lists sixty-four zeros for
        // its single file, a value the test expects not to match that file's hash.
        File lib = new File(activity.getFilesDir(), "badlib");
        lib.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(lib, "libxgopyrt.so")))) {
            zip.putNextEntry(new ZipEntry("SHA256SUMS"));
            zip.write((repeat('0', 64) + "  lib/python3.13/os.py\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("lib/python3.13/os.py"));
            zip.write("import sys\n".getBytes(StandardCharsets.UTF_8));
        }
        // Points the app's native library dir at that directory, so the runtime takes its archive
        // from there.
        activity.getApplicationInfo().nativeLibraryDir = lib.getPath();
        try {
            new YtDlpRuntime(activity).getPyrtDir();
            fail("a runtime whose SHA256SUMS does not match was installed");
        } catch (IOException e) {
            assertEquals("sha256 distinto: lib/python3.13/os.py", e.getMessage());
        }
        // Nothing may remain in pyrt except names ending in .tmp.
        File[] installed = new File(activity.getNoBackupFilesDir(), "pyrt").listFiles((dir, name) -> !name.endsWith(".tmp"));
        assertEquals(0, installed.length);
    }

    @Test
    public void ytDlpUpdateRefusesAManifestTheAppKeyDidNotSign() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        // A LinkedHashMap keeps insertion order, so writeMap emits the fields in the same order
        // both times. The signature covers the text without sig, and sig is added afterwards.
        Map<String, Object> manifest = new LinkedHashMap<>();
        manifest.put("version", "2025.01.15");
        manifest.put("url", "https://updates.example/app/android/yt-dlp");
        manifest.put("sha256", repeat('a', 64));
        manifest.put("size", 3000000L);
        manifest.put("issued_at", System.currentTimeMillis() / 1000);
        manifest.put("valid_days", 30L);
        StringBuilder payload = new StringBuilder();
        JsonWriter.writeMap(payload, manifest);
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(pair.getPrivate());
        signer.update(payload.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sig = new StringBuilder();
        // Two lowercase hex digits per signature byte; b & 255 stops negative bytes from
        // sign-extending.
        for (byte b : signer.sign()) sig.append(String.format("%02x", b & 255));
        manifest.put("sig", sig.toString());
        StringBuilder text = new StringBuilder();
        JsonWriter.writeMap(text, manifest);
        long now = System.currentTimeMillis() / 1000;

        // The check itself works: with the key that signed it, the manifest is accepted.
        byte[] encoded = pair.getPublic().getEncoded();
        // An X.509-encoded Ed25519 public key ends with its 32 raw key bytes, the form
        // verifyAppUpdate is given here.
        assertEquals("2025.01.15", NativeSetup.INSTANCE.verifyAppUpdate(text.toString(), Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length), now, 0).version);
        // yt-dlp's update, as its hourly timer runs it, fetches that ytdlp.json and refuses it: the
        // app's key did not sign it. Nothing is downloaded and the installed yt-dlp stays.
        MockWebServer updates = new MockWebServer();
        List<String> asked = new CopyOnWriteArrayList<>();
        updates.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                return new MockResponse().setBody(text.toString());
            }
        });
        updates.start();
        UpdateTest.routeUpdatesTo(updates);
        long before = System.currentTimeMillis();
        try {
            NativeSetup.updateNow(activity, true);
        } finally {
            updates.shutdown();
        }
        // The set ignores repeats. Only the manifest path was asked for, so the manifest's
        // download URL was never fetched.
        assertEquals(Collections.singleton("/app/android/ytdlp.json"), new HashSet<>(asked));
        SharedPreferences prefs = activity.getSharedPreferences("xgo_ytdlp", 0);
        // The failure time was written during this run, and the stored version is still the one it
        // was before.
        assertTrue(prefs.getLong("lastUpdateFailMs", 0) >= before);
        assertEquals("stand-in", prefs.getString("version", null));
    }

    /**
     * Serves files under site by request path. Anything that is not a file gets 404; a request
     * with no Range gets the whole body; otherwise it gets a 206 slice. Open-ended ranges run to
     * the last byte and closed ones are clamped to it. For a 1000-byte file, bytes=950-1973
     * returns 950-999/1000, 50 bytes. Only ranges spanning exactly 1024 bytes are recorded as
     * probes. A read failure answers 500.
     */
    private MockResponse serve(RecordedRequest request) {
        File file = new File(site, request.getRequestUrl().encodedPath());
        if (!file.isFile()) return new MockResponse().setResponseCode(404);
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            String range = request.getHeader("Range");
            if (range == null) return new MockResponse().setBody(new Buffer().write(bytes));
            // A limit of -1 keeps the empty string after the dash, so bounds[1] is empty for an
            // open-ended range instead of missing.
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

    /**
     * The returned reply only acknowledges the call. The outcome for load n arrives as events read
     * with page.await.
     */
    private JSONObject loadTrailer(int n, String videoId) throws Exception {
        return page.call("player.loadTrailer", "{\"id\":\"p1\",\"n\":" + n + ",\"videoId\":\"" + videoId + "\",\"autoplay\":true}");
    }

    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }
}
