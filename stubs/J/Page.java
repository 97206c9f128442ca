// Stand-in for the page's side of the Chromium engine (the renderer running the web UI); no Chromium class.
package J;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.chromium.content_public.browser.NavigationHandle;
import org.chromium.content_public.browser.WebContents;

import y5.l_2;

/**
 * One per native web contents. A test or the start console drives the page through the static
 * hook: {@link #post} sends a message from the page, {@link #received} holds every script the app
 * handed to the page, {@link #crash} ends the renderer, {@link #unreachable} names the hosts
 * whose loads fail and {@link #clockRefused} those whose certificate dates are refused.
 */
public final class Page {
    /** Scripts the app handed to the page (evaluated and document-start scripts), oldest first. */
    public static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /** Hosts that cannot be loaded: a load fails with net::ERR_NAME_NOT_RESOLVED. */
    public static final Set<String> unreachable = ConcurrentHashMap.newKeySet();
    /** Hosts whose certificate dates the engine refuses (this device's clock is wrong for them). */
    public static final Set<String> clockRefused = ConcurrentHashMap.newKeySet();
    /** The page of the newest web contents. */
    public static volatile Page current;

    /** Posts payload from the current page's main frame through its registered JS object. */
    public static void post(String payload) {
        N.main.post(() -> {
            Page page = current;
            if (page != null && page.origin != null && page.objectHolder != null
                    && page.matches(page.objectRules)) {
                N.callJava(null, page.peer, "onWebMessage", page.objectHolder, payload, page.origin, true);
            }
        });
    }

    /** The renderer of the current page goes away. */
    public static void crash() {
        N.main.post(() -> {
            Page page = current;
            if (page != null) {
                page.origin = null;
                N.callJava(null, page.peer, "onRendererGone");
            }
        });
    }

    final Object peer;
    final WebContents webContents;
    /** Document-start scripts by id: {script, rule...}. */
    final TreeMap<Integer, String[]> scripts = new TreeMap<>();
    final Map<String, String> options = new HashMap<>();
    String[] objectRules;
    Object objectHolder;
    int lastScriptId;
    /** The committed URL and its origin; origin is null while no document is shown. */
    public volatile String url;
    volatile String origin;

    Page(Object peer) {
        this.peer = peer;
        this.webContents = new WebContents(this);
    }

    int addScript(String script, String[] rules) {
        int id = ++lastScriptId;
        String[] entry = new String[rules.length + 1];
        entry[0] = script;
        System.arraycopy(rules, 0, entry, 1, rules.length);
        scripts.put(id, entry);
        // The shown document runs it now; later documents run it at their start.
        if (origin != null && matches(rules)) received.add(script);
        return id;
    }

    /** Loads url in the main frame, telling the observers and the peer how it went. */
    public void load(String url) {
        N.main.post(() -> {
            origin = null;
            for (l_2 o : webContents.observers) o.didStartNavigation(new NavigationHandle(true, false, false));
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String error = null;
            int code = 0;
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                error = "net::ERR_UNKNOWN_URL_SCHEME";
                code = -302;
            } else if (host == null || host.isEmpty()) {
                error = "net::ERR_INVALID_URL";
                code = -300;
            } else if (unreachable.contains(host)) {
                error = "net::ERR_NAME_NOT_RESOLVED";
                code = -105;
            }
            if (error == null && clockRefused.contains(host)) {
                for (l_2 o : webContents.observers) o.didFinishNavigation(new NavigationHandle(true, false, false));
                N.callJava(null, peer, "onClockError", host);
                return;
            }
            if (error != null) {
                for (l_2 o : webContents.observers) o.didFinishNavigation(new NavigationHandle(true, false, false));
                N.callJava(null, peer, "onMainFrameError", error, code);
                return;
            }
            this.url = url;
            origin = scheme + "://" + host + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
            for (l_2 o : webContents.observers) o.didFinishNavigation(new NavigationHandle(true, false, true));
            for (String[] entry : scripts.values()) {
                if (matches(Arrays.copyOfRange(entry, 1, entry.length))) received.add(entry[0]);
            }
            N.callJava(null, peer, "onFirstPaint");
            N.callJava(null, peer, "onMainFrameLoaded", url);
        });
    }

    /** An origin rule is "*", an origin or a host. */
    boolean matches(String[] rules) {
        if (rules == null || origin == null) return false;
        String host = Uri.parse(origin).getHost();
        for (String rule : rules) {
            if ("*".equals(rule) || origin.equals(rule) || (host != null && host.equals(rule))) return true;
        }
        return false;
    }
}
