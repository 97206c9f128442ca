/*
 * Exercises the updater: Ed25519-signed manifests parsed by AppUtils.parseManifest,
 * UpdateManager's check, an n_2 download that resumes and verifies SHA-256, and an install through
 * PackageInstaller with its result intent. manifest() builds and signs the test manifests, and
 * routeUpdatesTo redirects the app's plain client to a MockWebServer. setUp discards the
 * UpdateManager singleton so each test gets a fresh one. settle() waits for the manager's worker
 * and then runs the main looper, and the tests call it after each step whose effects arrive
 * asynchronously.
 */
package app.update2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.n_2;

import app.core2.AppUtils;
import app.net.SecureHttpClient;
import app.state.JsonWriter;
import app.update.UpdateStage;
import app.update.UpdateState;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.telrodex.go.GoApp;
import net.telrodex.go.update.ApkInstaller;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed manifest, the check, the download and the install, each through the app's code. */
@RunWith(RobolectricTestRunner.class)
public final class UpdateTest {
    private final MockWebServer server = new MockWebServer();
    private Context context;
    private UpdateManager manager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The singleton is reset by hand so that state from another test's manager cannot leak
        // into this one.
        UpdateManager.instance = null;
        manager = UpdateManager.getInstance(context);
        settle(manager);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void manifestSignedWithATestKey() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        // An encoded Ed25519 public key (X.509 SubjectPublicKeyInfo) is a 12-byte header followed
        // by the 32-byte raw key, which is what parseManifest takes.
        byte[] publicKey = Arrays.copyOfRange(keys.getPublic().getEncoded(), 12, 44);
        // Manifest times are in Unix seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        String text = manifest(keys.getPrivate(), now);
        // The manifest has only a universal build, so with arm64-v8a listed first the parser still
        // settles on universal.
        UpdateManifest parsed = AppUtils.parseManifest(text, publicKey, Arrays.asList("arm64-v8a", "universal"), now, 0);
        assertEquals("1.2.0", parsed.versionName);
        assertEquals(123, parsed.versionCode);
        assertEquals("universal", parsed.abi);
        assertEquals("notas", parsed.notesFor("es"));
        // A language without a note of its own takes its regional one.
        assertEquals("nota", parsed.notesFor("pt"));
        try {
            // Editing any signed text, here the version name, must fail with the signature tag and
            // not be parsed.
            AppUtils.parseManifest(text.replace("1.2.0", "1.2.1"), publicKey, Arrays.asList("universal"), now, 0);
            fail();
        } catch (ManifestException e) {
            assertEquals("firma_manifiesto", e.tag);
        }
    }

    @Test
    public void manifestsExpiredOlderOverHttpOrMalformedAreRefused() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] publicKey = Arrays.copyOfRange(keys.getPublic().getEncoded(), 12, 44);
        long now = System.currentTimeMillis() / 1000;
        String text = manifest(keys.getPrivate(), now);
        // Valid for valid_days (30) and a week's grace; never older than the newest accepted.
        long lastSecond = now + 37 * 86400;
        assertEquals(123, AppUtils.parseManifest(text, publicKey, Arrays.asList("universal"), lastSecond, now).versionCode);
        refused("manifiesto_vencido", text, publicKey, lastSecond + 1, 0);
        // A lastIssuedAt one second after this manifest's issued_at makes it older than the newest
        // accepted one.
        refused("manifiesto_viejo", text, publicKey, now, now + 1);
        // The same build signed with an http URL is refused as malformed, not as a bad signature.
        refused("manifiesto", manifest(keys.getPrivate(), now, "http://updates.example/app/android/xgo-123.apk"), publicKey, now, 0);
        // Trailing text after the JSON object is also refused as malformed.
        refused("manifiesto", text + "{}", publicKey, now, 0);
        // A 63-byte signature, and one whose s is not reduced below the group order (s + L signs the same).
        refused("firma_manifiesto", text.replaceAll("..\"}$", "\"}"), publicKey, now, 0);
        // The signature is the 128 hex characters between "sig":" and the final quote and brace:
        // 64 bytes, R then S.
        String sigHex = text.substring(text.length() - 130, text.length() - 2);
        byte[] sig = new byte[64];
        for (int i = 0; i < 64; i++) sig[i] = (byte) Integer.parseInt(sigHex.substring(2 * i, 2 * i + 2), 16);
        byte[] s = new byte[32];
        // S is stored little-endian in bytes 32 to 63; reversing it gives the big-endian order
        // BigInteger expects.
        for (int i = 0; i < 32; i++) s[i] = sig[63 - i];
        // toByteArray is big-endian and may begin with a sign byte, so its length can differ from
        // 32.
        byte[] unreduced = new BigInteger(1, s).add(SignatureMath.ORDER).toByteArray();
        // Writes the sum back little-endian into the low 32 bytes of S, padding with zeros when
        // the array is shorter.
        for (int i = 0; i < 32; i++) sig[32 + i] = i < unreduced.length ? unreduced[unreduced.length - 1 - i] : 0;
        refused("firma_manifiesto", text.replace(sigHex, hex(sig)), publicKey, now, 0);
    }

    /**
     * Passes only "universal" as the device's ABIs, and requires the rejection to carry exactly
     * the given tag.
     */
    private static void refused(String tag, String text, byte[] publicKey, long now, long lastIssuedAt) throws Exception {
        try {
            AppUtils.parseManifest(text, publicKey, Arrays.asList("universal"), now, lastIssuedAt);
            fail("accepted, not " + tag);
        } catch (ManifestException e) {
            assertEquals(tag, e.tag);
        }
    }

    @Test
    public void checkWithTheAppKeyRefusesATestKeySignature() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        // The manifest is signed with a fresh test key, not the app's, so the check should end in
        // a signature error.
        server.enqueue(new MockResponse().setBody(manifest(keys.getPrivate(), System.currentTimeMillis() / 1000)));
        routeUpdatesTo(server);
        // The check runs on the manager's worker; settle() waits for it and delivers its result
        // before the assertions.
        manager.startCheck(true);
        settle(manager);
        // routeUpdatesTo keeps the path, so the request the manager built arrives unchanged at the
        // local server.
        assertEquals("/app/android/stable.json", server.takeRequest().getPath());
        assertEquals(UpdateStage.ERROR, manager.state.stage);
        assertEquals("firma_manifiesto", manager.state.error);
    }

    @Test
    public void downloadResumesAndChecksTheHash() throws Exception {
        byte[] apk = new byte[200_000];
        // A fixed seed makes the 200,000 bytes and their hash the same on every run.
        new Random(1).nextBytes(apk);
        String sha256 = hex(MessageDigest.getInstance("SHA-256").digest(apk));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // Strips everything but digits from a header such as "bytes=50000-", leaving the
                // start offset 50000; the reply is then 206 with the rest of the data, or 200 with
                // all of it when there is no Range.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                return new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(Arrays.copyOfRange(apk, from, apk.length)));
            }
        });
        File file = new File(context.getCacheDir(), "dl/x.apk");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A partial file holding the first 50,000 bytes is what the download should resume
            // from.
            out.write(apk, 0, 50_000);
        }
        n_2 downloader = new n_2(new OkHttpClient());
        downloader.download(server.url("/x.apk").toString(), file, apk.length, sha256, () -> 1L << 40, null);
        // The resumed request asks only for what is missing, from byte 50,000 on.
        assertEquals("bytes=50000-", server.takeRequest().getHeader("Range"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The file is deleted, so the second download starts from nothing and its request carries
        // no Range.
        file.delete();
        try {
            // Thirty-two "00" pairs form a well-formed SHA-256 digest that cannot match the data.
            downloader.download(server.url("/x.apk").toString(), file, apk.length, "00".repeat(32), () -> 1L << 40, null);
            fail();
        } catch (DownloadException e) {
            assertEquals("hash", e.tag);
            // After a hash mismatch the downloaded file must not be left behind.
            assertFalse(file.exists());
        }
    }

    @Test
    public void installCommitsASessionAndTheReceiverMovesTheState() throws Exception {
        UpdateManifest m = new UpdateManifest("stable", "1.2.0", 1, 100, 1L, "universal", 123, "https://u/a.apk", "00", 4L, new HashMap<>());
        // The manifest and the READY state are set directly, skipping check and download, so
        // install() finds a prepared APK.
        manager.pendingManifest = m;
        manager.state = new UpdateState(UpdateStage.READY, 123, "1.2.0", "", 100, false, false, true, "");
        manager.apkFile(m).getParentFile().mkdirs();
        // A four-byte file stands in as the APK content.
        Files.write(manager.apkFile(m).toPath(), new byte[] {1, 2, 3, 4});
        // Without this install permission granted in the shadow, the install path would not reach
        // the session commit.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        // Slot 0 receives the finished session's id and slot 1 its success as 1 or 0; -1 and 0
        // mean no callback has run.
        int[] finished = {-1, 0};
        context.getPackageManager().getPackageInstaller().registerSessionCallback(new PackageInstaller.SessionCallback() {
            @Override public void onCreated(int id) { }
            @Override public void onBadgingChanged(int id) { }
            @Override public void onActiveChanged(int id, boolean active) { }
            @Override public void onProgressChanged(int id, float progress) { }
            @Override public void onFinished(int id, boolean success) { finished[0] = id; finished[1] = success ? 1 : 0; }
        }, new Handler(Looper.getMainLooper()));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        manager.install(activity);
        // The stage changes to INSTALLING as soon as install() returns, before the worker has run.
        assertEquals(UpdateStage.INSTALLING, manager.state.stage);
        settle(manager);
        assertEquals(1, finished[1]);
        // The result intent is looked up by the committed session's id and then sent by hand,
        // standing for the installer's reply.
        PendingIntent result = ApkInstaller.resultIntent(context, finished[0]);
        result.send(context, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        shadowOf(Looper.getMainLooper()).idle();
        // A failed install goes back to READY with the "instalacion" error, so it can be retried.
        assertEquals(UpdateStage.READY, manager.state.stage);
        assertEquals("instalacion", manager.state.error);
        result.send(context, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        // A successful install clears the stage to NONE.
        assertEquals(UpdateStage.NONE, manager.state.stage);
    }

    static String manifest(PrivateKey key, long issuedAt) throws Exception {
        return manifest(key, issuedAt, "https://updates.example/app/android/xgo-123.apk");
    }

    /** A manifest for version 1.2.0 (code 123, universal, its APK at url), signed with key. */
    static String manifest(PrivateKey key, long issuedAt, String url) throws Exception {
        // LinkedHashMap keeps insertion order, so JsonWriter emits the same bytes that were
        // signed.
        Map<String, Object> build = new LinkedHashMap<>();
        build.put("abi", "universal");
        build.put("version_code", 123);
        build.put("url", url);
        build.put("sha256", "ab".repeat(32));
        build.put("size", 1000);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("channel", "stable");
        fields.put("version_name", "1.2.0");
        fields.put("min_supported", 1);
        fields.put("rollout_percent", 100);
        fields.put("issued_at", issuedAt);
        fields.put("valid_days", 30);
        fields.put("builds", Collections.singletonList(build));
        Map<String, Object> notes = new LinkedHashMap<>();
        notes.put("es", "notas");
        notes.put("pt-BR", "nota");
        fields.put("notes", notes);
        StringBuilder json = new StringBuilder();
        JsonWriter.writeMap(json, fields);
        Signature signature = Signature.getInstance("Ed25519");
        signature.initSign(key);
        signature.update(json.toString().getBytes(StandardCharsets.UTF_8));
        // The signature covers the JSON without the sig field; the field is spliced in by dropping
        // the closing brace and appending it with a new one.
        return json.substring(0, json.length() - 1) + ",\"sig\":\"" + hex(signature.sign()) + "\"}";
    }

    /** Sends the app's plain client's requests (the update server's) to server instead. */
    public static void routeUpdatesTo(MockWebServer server) throws Exception {
        // The application is cast to GoApp to reach the client it holds, and the private field is
        // swapped through reflection.
        SecureHttpClient net = ((GoApp) RuntimeEnvironment.getApplication()).getSecureHttpClient();
        Field field = SecureHttpClient.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        OkHttpClient plain = (OkHttpClient) field.get(net);
        // The added interceptor keeps each request's encoded path but sends it to the local
        // server, so a check asks the server for /app/android/stable.json.
        field.set(net, plain.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(server.url(chain.request().url().encodedPath())).build())).build());
    }

    /** Waits for the updater's worker, then runs what it posted to the main thread. */
    public static void settle(UpdateManager manager) throws Exception {
        // The worker is drained first, so anything its earlier tasks posted is already on the main
        // looper when idle() runs.
        manager.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes from printing as sign-extended ints; each
            // byte becomes two lower-case digits, so -1 becomes "ff".
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
