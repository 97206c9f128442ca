/*
 * Exercises the app's networking under Robolectric: SecureDns grading against the hosts file with
 * DNS-over-HTTPS fallback, DohResolver caching and answer parsing, the pin guard, the attestation
 * gate, the user-agent interceptor and InternetProbe's fetch. clientWithDohServer turns the one
 * MockWebServer into a DoH endpoint over the test certificate. Its replies are built by answer()
 * from each posted query and from dohAddress and dohDelayMs, which a test may change while the
 * server runs. setUp installs the test trust before any client is built, and tearDown resets the
 * JVM-wide trust and endpoint properties so that no test inherits another's server.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.core2.AppUtils;
import app.dns.DnsAnswer;
import app.dns.DohResolver;
import app.network.InternetProbe;
import app.network.NetworkMonitor;
import app.network.ProbeResult;
import app.network.ProbeSession;
import app.network.Reachable;
import net.telrodex.go.MainActivity;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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

/**
 * SecureDns's grading and DoH fallback against a local DoH server, the pin-off, the
 * attestation gate, the user agent and the probe's fetch. System answers come from the tests'
 * hosts file (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class SecureNetworkingTest {
    private final MockWebServer server = new MockWebServer();
    /** The address the DoH server answers, and how long it waits first. */
    private volatile String dohAddress = "104.16.1.2";
    /**
     * Both fields are volatile because the dispatcher reads them on the server's threads while a
     * test thread changes them mid-test; a delay of 0 makes the server answer at once.
     */
    private volatile long dohDelayMs = 0;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must run before any SecureHttpClient is constructed, since only clients built after it
        // trust the test certificate that the HTTPS server presents.
        TestTls.trust();
    }

    @After
    public void tearDown() throws IOException {
        TestTls.untrust();
        // The endpoint is a JVM-wide system property, so it is pointed away from this test's
        // soon-closed port rather than left for the next test to pick up.
        System.setProperty("xgo.doh.endpoint", "127.0.0.1:1");
        server.shutdown();
    }

    /** A DoH server (RFC 8484 POST) answering every A query with dohAddress. */
    private SecureHttpClient clientWithDohServer() throws Exception {
        // The second argument is false, so the server speaks plain TLS without tunnelling through
        // a proxy.
        server.useHttps(TestTls.serverSockets(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Sleeping here delays the reply without blocking the test thread, which is how
                // the stale-cache test makes a refresh slower than the quick lookup's wait.
                Thread.sleep(dohDelayMs);
                try {
                    // The current dohAddress is read per request, so a change between lookups
                    // takes effect on the next query.
                    byte[] answer = answer(request.getBody().readByteArray(), InetAddress.getByName(dohAddress).getAddress());
                    return new MockResponse().setHeader("Content-Type", "application/dns-message").setBody(new Buffer().write(answer));
                } catch (IOException e) {
                    // An address that cannot be turned into bytes ends in HTTP 500 instead of an
                    // exception escaping the dispatcher.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // Set after start() has assigned the port and before the client is constructed.
        System.setProperty("xgo.doh.endpoint", "127.0.0.1:" + server.getPort());
        return new SecureHttpClient(app);
    }

    /** The wire-format reply to query: its question, and one A record (TTL 60 s) for an A query. */
    static byte[] answer(byte[] query, byte[] address) {
        // Twelve is the size of the fixed DNS header; the loop then steps over each
        // length-prefixed label of the question name until it reaches the zero root label.
        int end = 12;
        while (query[end] != 0) end += (query[end] & 0xff) + 1;
        // Moves past the zero byte, QTYPE and QCLASS (1 + 2 + 2). For the name "a.b", the labels
        // take bytes 12 to 15, the zero sits at 16, and end becomes 21.
        end += 5;
        // end - 3 is QTYPE's low byte; 1 means an A query, and any other type gets an answer
        // section with no records.
        boolean a = query[end - 3] == 1;
        Buffer out = new Buffer();
        // Copies the query ID, then writes the flags 0x8180 (response, recursion desired and
        // available, no error), one question, one or no answer, and no authority or additional
        // records.
        out.write(query, 0, 2).writeShort(0x8180).writeShort(1).writeShort(a ? 1 : 0).writeShort(0).writeShort(0);
        // Echoes the question exactly as asked, so the reply's question matches the query's.
        out.write(query, 12, end - 12);
        if (a) {
            // 0xc00c is a compression pointer to offset 12, the question name, followed by type A,
            // class IN, TTL 60 s, RDLENGTH 4 and the four address bytes.
            out.writeShort(0xc00c).writeShort(1).writeShort(1).writeInt(60).writeShort(4).write(address);
        }
        return out.readByteArray();
    }

    private SharedPreferences dnsPrefs() {
        // The preferences file that SecureDns's block records are read from; mode 0 is private.
        return app.getSharedPreferences("xgo.dns", 0);
    }

    private static boolean hasKeyStarting(SharedPreferences prefs, String prefix) {
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void systemAnswerInTheHostingRangesIsHealthy() throws Exception {
        SecureHttpClient client = clientWithDohServer();
        // The system answer for this name comes from the tests' hosts file; the DoH server is set
        // up but is expected to stay unused.
        List addresses = new SecureDns(client).lookup("app-domain.example");
        assertEquals(Collections.singletonList(InetAddress.getByName("104.16.132.229")), addresses);
        assertFalse(client.dohResolver.viaDohHosts.contains("app-domain.example"));
        // A healthy answer leaves no key starting with "block." behind.
        assertFalse(hasKeyStarting(dnsPrefs(), "block."));
        // Zero requests proves that no DoH fallback query was made.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void sinkholedAnswerIsBlockedThenResolvedOverDoh() throws Exception {
        SecureHttpClient client = clientWithDohServer();
        // The system answer for this host is the one graded as blocked, so the result must be the
        // DoH server's dohAddress, 104.16.1.2.
        List addresses = new SecureDns(client).lookup("blocked.app-domain.example");
        assertEquals(Collections.singletonList(InetAddress.getByName("104.16.1.2")), addresses);
        assertTrue(client.dohResolver.viaDohHosts.contains("blocked.app-domain.example"));
        assertTrue(hasKeyStarting(dnsPrefs(), "block.first."));
        // The request the fallback posted is checked against the RFC 8484 POST form: method,
        // /dns-query path and the DNS message content type.
        RecordedRequest query = server.takeRequest();
        assertEquals("POST", query.getMethod());
        assertEquals("/dns-query", query.getPath());
        assertEquals("application/dns-message", query.getHeader("Content-Type"));
    }

    @Test
    public void staleAnswerIsServedAndRefreshed() throws Exception {
        DohResolver resolver = clientWithDohServer().dohResolver;
        String host = "cdn.app-domain.example";
        InetAddress first = InetAddress.getByName("104.16.1.2");
        assertEquals(Collections.singletonList(first), resolver.resolve(2500, host));
        // Past the 60 s TTL; the server now answers another address, later than the quick lookup waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        dohAddress = "104.16.3.4";
        dohDelayMs = 800;
        // With the server now 800 ms slow and only 300 to spare, the lookup is expected to return
        // the stale cached address instead of waiting.
        assertEquals(Collections.singletonList(first), resolver.resolve(300, host));
        List refreshed = null;
        // Polls up to 100 times 50 ms, 5 s in all, for the background refresh to replace the
        // cached entry with the new address.
        for (int i = 0; i < 100 && refreshed == null; i++) {
            Thread.sleep(50);
            refreshed = (List) resolver.responseCache.getValidEntries().get(host);
        }
        assertEquals(Collections.singletonList(InetAddress.getByName("104.16.3.4")), refreshed);
    }

    @Test
    public void dohAnswerFollowsItsCnameChainAndSinkholedAnswersAreRefused() throws Exception {
        // www is a CNAME (TTL 300) of Edge.CDN.example, whose A record (TTL 60) is the answer; an A
        // record of www itself and one of class CH are not.
        Buffer reply = new Buffer().writeShort(7).writeShort(0x8180).writeShort(1).writeShort(4).writeInt(0);
        // The question: type A, class IN.
        name(reply, "www.app-domain.example").writeShort(1).writeShort(1);
        Buffer target = name(new Buffer(), "Edge.CDN.example");
        // The RDATA length is the encoded target name's size, written before the name itself.
        reply.writeShort(0xc00c).writeShort(5).writeShort(1).writeInt(300).writeShort((int) target.size()).writeAll(target);
        name(reply, "edge.cdn.example").writeShort(1).writeShort(1).writeInt(60).writeShort(4).write(new byte[] {104, 16, 5, 6});
        // 0xc00c points back at the question name, so this A record belongs to www itself and is
        // not part of the answer.
        reply.writeShort(0xc00c).writeShort(1).writeShort(1).writeInt(10).writeShort(4).write(new byte[] {6, 6, 6, 6});
        name(reply, "edge.cdn.example").writeShort(1).writeShort(3).writeInt(60).writeShort(4).write(new byte[] {7, 7, 7, 7});
        byte[] bytes = reply.readByteArray();
        // The expected name is given in different case and with a trailing dot, yet the records
        // still match.
        DnsAnswer answer = AppUtils.parseDnsResponse(bytes, "WWW.app-domain.example.", 1);
        assertEquals(Collections.singletonList(InetAddress.getByName("104.16.5.6")), answer.addresses);
        assertEquals(60, answer.ttlSeconds);
        // A truncated answer may be missing records: refused.
        bytes[2] |= 2;
        try {
            AppUtils.parseDnsResponse(bytes, "www.app-domain.example", 1);
            fail("a truncated answer was read");
        } catch (IOException expected) {
        }
        // One sinkhole address makes the whole answer unusable.
        dohAddress = "0.0.0.0";
        assertNull(clientWithDohServer().dohResolver.resolve(2500, "cdn.app-domain.example"));
    }

    private static Buffer name(Buffer out, String name) {
        // Writes each label as a length byte and its UTF-8 text, then the zero root label; for
        // "edge.cdn.example" that is 4 "edge" 3 "cdn" 7 "example" 0.
        for (String label : name.split("\\.")) out.writeByte(label.length()).writeUtf8(label);
        return out.writeByte(0);
    }

    @Test
    public void threePinFailuresTurnPinningOffForADay() throws Exception {
        SecureHttpClient client = new SecureHttpClient(app);
        OkHttpClient pinned = client.getClient();
        Call call = pinned.newCall(new Request.Builder().url("https://app-domain.example/").build());
        // The event listener is taken from the client's own factory, so its failure handling is
        // driven directly without opening a connection.
        EventListener listener = pinned.eventListenerFactory().create(call);
        long before = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Pinning stays on through the first two failures; the assertion before each failure
            // checks it.
            assertFalse(client.pinGuard.isPinOff());
            listener.callFailed(call, new SSLPeerUnverifiedException("Certificate pinning failure!"));
        }
        assertTrue(client.pinGuard.isPinOff());
        long until = app.getSharedPreferences("xgo.pins", 0).getLong("pin.off.until", 0);
        // The off-until time must be 24 h (86,400,000 ms) after a moment between the start of the
        // loop and now.
        assertTrue(until >= before + 86_400_000L && until <= System.currentTimeMillis() + 86_400_000L);
        // A client fetched after pinning is turned off carries no certificate pins.
        assertTrue(client.getClient().certificatePinner().getPins().isEmpty());
    }

    @Test
    public void pinnedRequestIsRefusedByTheAttestationGate() {
        OkHttpClient pinned = new SecureHttpClient(app).getClient();
        try {
            pinned.newCall(new Request.Builder().url("https://app-domain.example/api").build()).execute();
            fail("the gate let a pinned request through");
        } catch (IOException e) {
            // The gate's refusal shows up as an IOException whose message is exactly "connect
            // timed out".
            assertEquals("connect timed out", e.getMessage());
        }
    }

    @Test
    public void userAgentIsSet() throws Exception {
        // Two responses are queued, one for each request below.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start();
        // The pinned client's first interceptor, on a client that reaches the local server.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SecureHttpClient(app).getClient().interceptors().get(0)).build();
        // The first request sets no User-Agent, so the interceptor supplies the whole value.
        client.newCall(new Request.Builder().url(server.url("/")).build()).execute().close();
        client.newCall(new Request.Builder().url(server.url("/")).header("User-Agent", "Browser/2").build()).execute().close();
        // Requests are taken in the order they were sent: the first got the app's full agent, and
        // the second kept its own agent with the app's name and version appended.
        assertEquals("DemoPlayer/1.0.5-direct (Linux; Android 15)", server.takeRequest().getHeader("User-Agent"));
        assertEquals("Browser/2 DemoPlayer/1.0.5-direct", server.takeRequest().getHeader("User-Agent"));
    }

    @Test
    public void probeFetchReadsTheVersionDocument() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"build\":7,\"id\":\"5f1d2c3b4a5968778695a4b3\",\"minShell\":3}"));
        server.start();
        // The probe runs over a SecureDns of its own; the server is plain HTTP on loopback, so no
        // DoH or pinning is involved.
        SecureDns dns = new SecureDns(new SecureHttpClient(app));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        NetworkMonitor monitor = new NetworkMonitor(activity, dns);
        InternetProbe probe = new InternetProbe(dns, server.url("/version.json").toString(),
                new DiagnosticTask(0, monitor, NetworkMonitor.class, "isOnline", "isOnline()Z", 2));
        ProbeResult result = probe.runProbe(new ProbeSession());
        // The expected Reachable(3) carries the same number as the body's minShell.
        assertEquals(new Reachable(3), result.server);
        RecordedRequest request = server.takeRequest();
        assertEquals("/version.json", request.getPath());
        // The probe asks for a fresh copy with Cache-Control: no-cache.
        assertEquals("no-cache", request.getHeader("Cache-Control"));
    }
}
