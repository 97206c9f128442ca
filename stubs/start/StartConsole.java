// Stand-in for the device and the page's side: starts the app as Android would (GoApp, then MainActivity) in Robolectric with the engine stand-in, and drives the page from stdin.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import J.Page;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import site.SiteServer;

import keystore.AndroidKeyStoreProvider;
import ytdlp.YtDlpHost;

/**
 * The start command's host. main starts the site stand-in (unless -Dsite.down=true) and runs the
 * app; each stdin line is a message the page posts (held until the web UI has loaded); what the
 * app hands the page, screen changes, the splash leaving and started activities print to stdout.
 * It ends a few seconds after stdin closed and its lines were posted (or a status screen shows).
 * The main looper follows the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = TvDevice.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartConsole {
    private static final String EOF = "\u0000eof";

    public static void main(String[] args) throws Exception {
        if (!Boolean.getBoolean("site.down")) {
            new SiteServer(new File("stubs/site/www"), Integer.getInteger("https.proxyPort", 8443),
                    new File("stubs/site/site.p12"), "xgosite".toCharArray()).start();
        }
        Result result = new JUnitCore().run(StartConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isBlank()) input.add(line);
                }
            } catch (Exception e) {
                // stdin closed
            }
            input.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        // The device's parts: its keystore, 2 GiB of memory (a TV, not a low-RAM phone), its H.264
        // and AAC decoders and video surface (TvDevice), and the embedded runtime with yt-dlp, whose
        // YouTube media the site stand-in serves.
        AndroidKeyStoreProvider.install();
        TvDevice.installDecoders();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        YtDlpHost.install(app, new File("stubs/site/www/www.youtube.com"), "https://www.youtube.com/");
        Activity activity = Robolectric.buildActivity(
                Class.forName("net.telrodex.go.MainActivity").asSubclass(Activity.class)).setup().get();
        Field screenField = activity.getClass().getField("screenState");
        FrameLayout shell = (FrameLayout) activity.findViewById(
                activity.getResources().getIdentifier("main_shell", "id", activity.getPackageName()));
        System.out.println("app: GoApp, MainActivity started");

        ArrayDeque<String> pending = new ArrayDeque<>();
        Object screen = null;
        boolean splash = true;
        boolean eof = false;
        long endAt = Long.MAX_VALUE;
        long last = System.nanoTime();
        while (System.nanoTime() < endAt) {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            if (EOF.equals(line)) {
                eof = true;
            } else if (line != null) {
                pending.add(line);
            }
            // After stdin closed: a few seconds more once its lines went to the page, or once a
            // status screen shows that no page will take them.
            if (eof && endAt == Long.MAX_VALUE
                    && (pending.isEmpty() || (screen != null && !"WEB".equals(screen.toString())))) {
                endAt = System.nanoTime() + TimeUnit.SECONDS.toNanos(Long.getLong("start.linger", 5));
            }
            Page page = Page.current;
            if (page != null && page.url != null) {
                while (!pending.isEmpty()) Page.post(pending.poll());
            }
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;

            for (String script; (script = Page.received.poll()) != null; ) {
                System.out.println("page <- " + script);
            }
            Object state = screenField.get(activity);
            if (!Objects.equals(state, screen)) {
                screen = state;
                System.out.println("screen: " + state);
            }
            View first = shell.getChildAt(0);
            if (splash && (first == null || !first.getClass().getSimpleName().equals("LogoSplashView"))) {
                splash = false;
                System.out.println("splash: gone");
            }
            for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("activity: " + started.getComponent());
            }
        }
    }
}
