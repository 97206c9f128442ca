package app.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.engine2.EngineBridge;
import app.engine2.EnginePair;
import app.network.ProbeStatus;

import J.Page;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.telrodex.go.MainActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;

/**
 * The page's side of MainActivity's WEB screen, joined as the program joins it: the activity is
 * created, open() shows its WEB screen, waits for the engine to reveal the page and posts the
 * page's hello through the engine's JS object. Calls go the same way; replies and events are the
 * messages inside the scripts the app hands the page.
 */
public final class PageSession {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
    private EngineBridge engine;
    public EngineHost host;
    /** What the app sent the page since hello, oldest first. */
    private final List<JSONObject> messages = new ArrayList<>();
    /** Messages before this index were awaited or read. */
    private int seen;
    private int nextId;

    public PageSession open() throws Exception {
        activity.showScreen(ProbeStatus.WEB);
        engine = activity.engineBridge;
        for (int n = 0; n < 600 && !(engine.engine != null && engine.revealed); n++) step();
        assertTrue(engine.revealed);
        host = activity.engineHost;
        post("{\"t\":\"hello\",\"minShell\":3}");
        Page.received.clear();
        return this;
    }

    /** From the page's main frame, through the JS object the app registered. */
    public void post(String payload) throws Exception {
        Page.post(payload);
        step();
    }

    /** Hands payload to XaiWebContents.onWebMessage as the engine does, from origin's frame. */
    public void postFrom(String origin, boolean mainFrame, String payload) throws Exception {
        Method onWebMessage = Class.forName("net.telrodex.engine.XaiWebContents")
                .getDeclaredMethod("onWebMessage", Object.class, String.class, String.class, boolean.class);
        onWebMessage.setAccessible(true);
        onWebMessage.invoke(null, new EnginePair(engine, host.bridge), payload, origin, mainFrame);
        step();
    }

    /** The reply to a call; network, store and player answers arrive from other threads. */
    public JSONObject call(String method, String args) throws Exception {
        long id = ++nextId;
        post("{\"t\":\"call\",\"id\":" + id + ",\"m\":\"" + method + "\",\"a\":" + args + "}");
        return messages.get(next(message -> "res".equals(message.optString("t")) && message.optLong("id") == id, method, 0));
    }

    /** The reply with this id the page holds now, or null. */
    public JSONObject reply(long id) throws Exception {
        for (JSONObject message : unread(0)) {
            if ("res".equals(message.optString("t")) && message.optLong("id") == id) return message;
        }
        return null;
    }

    /** The data of the next player event of this type for load n after the last one awaited. */
    public JSONObject await(String type, int n) throws Exception {
        seen = next(message -> "ev".equals(message.optString("t")) && type.equals(message.optString("e"))
                && message.optJSONObject("d").optInt("n", -1) == n, type + " " + n, seen) + 1;
        return messages.get(seen - 1).getJSONObject("d");
    }

    /** The messages since the last one awaited or read; they count as read. */
    public List<JSONObject> unread() throws Exception {
        List<JSONObject> unread = unread(seen);
        seen = messages.size();
        return unread;
    }

    /** The index of the first wanted message from index from on. */
    private int next(Predicate<JSONObject> wanted, String what, int from) throws Exception {
        for (int step = 0; step < 600; step++) {
            List<JSONObject> unread = unread(from);
            for (int i = 0; i < unread.size(); i++) {
                if (wanted.test(unread.get(i))) return from + i;
            }
            step();
        }
        throw new AssertionError("no " + what + " in " + messages);
    }

    private List<JSONObject> unread(int from) throws Exception {
        String script;
        while ((script = Page.received.poll()) != null) {
            int start = script.indexOf("window.__xaiNative(\"");
            if (start < 0) continue;
            String quoted = script.substring(start + "window.__xaiNative(".length(), script.lastIndexOf("\")") + 1);
            messages.add(new JSONObject((String) new JSONTokener(quoted).nextValue()));
        }
        return new ArrayList<>(messages.subList(from, messages.size()));
    }

    /** Main-looper time moves on in 50 ms steps; the app's other threads run meanwhile. */
    public static void step() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
