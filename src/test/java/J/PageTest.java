package J;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import lifecycle.EngineLifecycle;

import org.chromium.base.task.PostTask;
import org.chromium.content.browser.BrowserStartupControllerImpl;
import org.chromium.content.browser.c_2;
import org.chromium.content_public.browser.NavigationHandle;
import org.chromium.content_public.browser.WebContents;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import h0.a_2;
import y5.l_2;

/** The engine stand-in as the app meets it: start, loads, page messages, scripts and crashes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTest {
    static final List<String> events = new ArrayList<>();

    /** A JNI peer like XaiWebContents: the natives call its private methods by name. */
    static final class Peer {
        private void onFirstPaint() { events.add("paint"); }
        private void onMainFrameLoaded(String url) { events.add("loaded " + url); }
        private void onMainFrameError(String description, int code) { events.add("error " + description + " " + code); }
        private void onRendererGone() { events.add("gone"); }
        private static void onWebMessage(Object holder, String payload, String origin, boolean mainFrame) {
            events.add("message " + holder + " " + payload + " " + origin + " " + mainFrame);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startCallsTheStartupCallback() {
        events.clear();
        BrowserStartupControllerImpl controller = new BrowserStartupControllerImpl();
        controller.a.add(new EngineLifecycle() {
            @Override public void onInitialize() { events.add("started"); }
            @Override public void onStop() { }
        });
        PostTask.a(1, new c_2(controller, 1));
        idle();
        assertEquals(List.of("started"), events);
    }

    @Test
    public void loadsPostsMessagesRunsScriptsAndCrashes() {
        events.clear();
        Page.received.clear();
        long handle = N.MJiNq34i(new Peer(), null);
        WebContents contents = (WebContents) N.MNe8vFcB(handle);
        contents.e(new l_2() {
            @Override public void didStartNavigation(NavigationHandle h) { events.add("start"); }
            @Override public void didFinishNavigation(NavigationHandle h) { events.add("finish " + h.c); }
        });
        assertNull(N.MEXSm4yj(handle, "XaiNative", new String[] {"https://app.example"}, "pair"));
        int id = N.M7EijiCd(handle, "info()", new String[] {"app.example"});
        a_2 params = new a_2();
        params.a = "https://app.example/";
        contents.c().b(params);
        idle();
        assertEquals(List.of("start", "finish true", "paint", "loaded https://app.example/"), events);
        assertEquals("info()", Page.received.poll());
        assertEquals("https://app.example", N.Mv2pzt20(handle));

        events.clear();
        Page.post("{\"t\":\"hello\",\"minShell\":3}");
        N.MYx3WxCc(handle, id);
        N.M7EijiCd(handle, "now()", new String[] {"*"});
        idle();
        assertEquals(List.of("message pair {\"t\":\"hello\",\"minShell\":3} https://app.example true"), events);
        assertEquals("now()", Page.received.poll());

        events.clear();
        Page.crash();
        Page.post("{}");
        idle();
        contents.c().a();
        Page.unreachable.add("app.example");
        idle();
        Page.unreachable.clear();
        assertEquals(List.of("gone", "start", "finish false", "error net::ERR_NAME_NOT_RESOLVED -105"), events);
    }
}
