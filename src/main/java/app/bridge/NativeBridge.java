/*
 * Routes calls from a web page to native features: app commands, guarded HTTP requests, key-value
 * storage, update actions and a set of video players keyed by a page-chosen id. Each handle method
 * reads a method name and JSON arguments from a CallMessage, checks them, and replies through a
 * ResultSink, either directly or through a callback that the work it starts reports to later.
 * Players live in the players map as EventChannel entries, each holding a StreamPlayer that
 * initPlayer builds and destroyAll or player.destroy tears down. Script sent back to the page goes
 * through sendEvent and evaluateScript, which post nothing until ready is set or once closed is
 * set. The keep-screen-on flag is cached in screenOn so the window is only touched when the value
 * changes.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;

import app.playback.LoadRequest;
import app.playback.StreamProfile;
import app.playback.MediaKind;
import app.playback.TrailerRequest;
import app.playback.CallbackAdapter;
import app.playback.CssBox;
import app.playback.DeviceCapabilities;
import app.playback.PlayerUtils;
import app.playback.FitMode;
import app.playback.HoleRect;
import app.playback.Options;
import app.playback.StreamPlayer;

import app.collections.FunctionAdapter;

import app.media.TrackHolder;

import app.net.DeferredTask;
import app.net.DiagnosticTask;

import app.network.DispatchTask;

import app.update.ResultCallback;
import app.update.UpdateState;

import app.update2.UpdateManager;
import app.update2.UpdateManifest;

import app.service.MainActivityAction;

import app.profile.ProfileParser;

import contents.ContentsClientHolder;

import app.result.ResultSink;

import text.Command;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.common.util.Util;

import okhttp3.HttpUrl;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.functions.Function1;

import com.google.common.collect.ImmutableList;

import androidx.emoji2.text.w_2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.TextStreamsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.telrodex.go.MainActivity;
import net.telrodex.go.direct.R;
import net.telrodex.go.update.UpdaterActivity;

import org.json.JSONObject;

public final class NativeBridge {

    /**
     * Action names handleUpdateMessage accepts after it strips the "update." prefix; any other
     * name is answered as unsupported before the host is consulted.
     */
    public static final Set updateActions = SetsKt.setOf(new String[]{"check", "install", "later", "open"});
    /**
     * Full method names handleNetRequest accepts; the check runs before any URL parsing, so an
     * unknown method never reaches the fetcher.
     */
    public static final Set netMethods = SetsKt.setOf(new String[]{"net.head", "net.post", "net.image"});
    /**
     * While false, evaluateScript drops every script; reset clears it so a fresh document starts
     * silent.
     */
    public boolean ready;
    /**
     * When true, evaluateScript drops every script regardless of ready.
     */
    public boolean closed;
    /**
     * Last value applied by setKeepScreenOn; starts false, and a call with the value already held
     * returns without touching the window.
     */
    public boolean screenOn;
    /**
     * While true, loadPlayer refuses every load, replying "background" and emitting an error event
     * on the player's channel.
     */
    public boolean inBackground;
    public int counter;
    /**
     * Returned as is by getOriginRules.
     */
    public final AppOriginChecker originChecker;
    /**
     * Receives the finished script string from evaluateScript.
     */
    public final CallbackAdapter postMessage;
    /**
     * Supplies the activity, video layer, view provider, broker, low-RAM flag and source config
     * for every StreamPlayer that initPlayer builds.
     */
    public final Options playerDeps;
    /**
     * Its host is cast to EngineHost wherever the activity or the update manager is needed.
     */
    public final ContentsClientHolder hostHolder;
    /**
     * Invoked by info, whose result it casts to String.
     */
    public final DiagnosticTask infoSource;
    public final DeferredTask updateRecorder;
    /**
     * Runs each request handleNetRequest builds, with an absolute nanoTime deadline.
     */
    public final HttpFetcher fetcher;
    /**
     * Passed to the URL guard on every network request.
     */
    public final CallbackAdapter ownDomain;
    /**
     * Player channels by page id, in insertion order, so destroyAll destroys them in creation
     * order. An entry can hold a null player when initPlayer failed during player.create;
     * loadPlayer then retries creation.
     */
    public final LinkedHashMap<String, EventChannel> players;

    public NativeBridge(AppOriginChecker originChecker, CallbackAdapter postMessage, Options playerDeps, ContentsClientHolder hostHolder, DiagnosticTask infoSource, DeferredTask updateRecorder, HttpFetcher fetcher, CallbackAdapter ownDomain) {
        this.originChecker = originChecker;
        this.postMessage = postMessage;
        this.playerDeps = playerDeps;
        this.hostHolder = hostHolder;
        this.infoSource = infoSource;
        this.updateRecorder = updateRecorder;
        this.fetcher = fetcher;
        this.ownDomain = ownDomain;
        this.players = new LinkedHashMap<>();
    }

    /** The JSON that XaiNative.info() returns to the page. */
    public final String info() {
        // The cast fails with ClassCastException if the source returns anything but a String.
        return (String) this.infoSource.invoke();
    }

    /** The page state the engine side keeps here: documents seen, script and rules state. */
    public int navigationCount;
    public boolean injected;
    public boolean applied;
    public boolean mediaControlsVisible;

    /**
     * A new document, or none after the renderer went away: it must say hello again, and the
     * players of the old one are released.
     */
    public final void reset() {
        // Clearing ready before destroyAll means evaluateScript drops any script posted while the
        // old players shut down, so nothing reaches the new document.
        this.ready = false;
        destroyAll();
    }

    public final void setMediaControlsVisible(boolean visible) {
        this.mediaControlsVisible = visible;
    }

    /** The origin rules, as the engine side reads them. */
    public final AppOriginChecker getOriginRules() {
        return this.originChecker;
    }

    /**
     * Handles app.* methods; any unknown name gets "unsupported". Every throwable, checked ones
     * included, leaves unchanged through rethrow, so a failure reading a license resource reaches
     * the caller instead of a reply.
     */
    public final void handleAppMessage(CallMessage message, ResultSink out) {
        try {
            // Cast once up front; the licenses, capabilities and exit cases all use its activity.
            EngineHost engineHost = (EngineHost) this.hostHolder.host;
            String method = message.method;
            JSONObject args = message.args;
            switch (method) {
                case "app.keepScreenOn": {
                    Boolean on = Command.optBoolean("on", args);
                    // A missing or non-boolean "on" gives bad_args with detail "on".
                    if (on != null) {
                        setKeepScreenOn(on);
                        out.success(null);
                        return;
                    }
                    out.error("bad_args", "on");
                    return;
                }
                case "app.licenses": {
                    // Both raw resources are read whole as UTF-8 and joined with no separator into
                    // {"text": ...}.
                    JSONObject result = new JSONObject();
                    Context context = engineHost.activity;
                    Charset charset = StandardCharsets.UTF_8;
                    InputStream stream = context.getResources().openRawResource(R.raw.third_party_licenses);
                    String thirdParty;
                    // Try-with-resources closes each reader and its stream even if reading throws;
                    // 8192 is the buffer size in characters.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192)) {
                        thirdParty = TextStreamsKt.readText(reader);
                    }
                    InputStream extraStream = context.getResources().openRawResource(R.raw.extra_licenses);
                    String extra;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(extraStream, charset), 8192)) {
                        extra = TextStreamsKt.readText(reader);
                    }
                    out.success(result.put("text", thirdParty + extra));
                    return;
                }
                case "app.accounts": {
                    Number count = Command.optInteger("count", args);
                    // Only checked here: count must be a non-negative integer, and a valid one
                    // gets a success carrying no data.
                    if (count != null && count.intValue() >= 0) {
                        out.success(null);
                        return;
                    }
                    out.error("bad_args", "count");
                    return;
                }
                case "app.capabilities": {
                    // The answer arrives later: the work runs on a new thread given the default
                    // display and a main-looper Handler, and the adapter wrapping out replies from
                    // there, so this case returns without replying itself.
                    FunctionAdapter callback = new FunctionAdapter(4, out);
                    Display defaultDisplay = engineHost.activity.getWindowManager().getDefaultDisplay();
                    Handler handler = new Handler(Looper.getMainLooper());
                    Thread thread = new Thread(new androidx.emoji2.text.BackgroundJob(defaultDisplay, handler, callback, 2), "xgo-capabilities");
                    // A daemon thread never keeps the process alive on its own.
                    thread.setDaemon(true);
                    thread.start();
                    return;
                }
                case "app.exit":
                    // The reply goes out before finish so the page receives it before the activity
                    // starts closing.
                    out.success(null);
                    engineHost.activity.finish();
                    return;
                default:
                    break;
            }
            // Reached only through the default branch.
            out.error("unsupported", method);
        } catch (Throwable th) {
            // rethrow always throws, so this throw is never executed; it only lets the catch block
            // end without a return.
            throw rethrow(th);
        }
    }

    public final void destroyAll() {
        // The values are copied and the map cleared before any destroy runs, so a destroy that
        // touches players cannot break the iteration, and the map ends empty even if some destroy
        // throws.
        LinkedHashMap<String, EventChannel> players = this.players;
        Collection<EventChannel> values = players.values();
        List<EventChannel> snapshot = CollectionsKt.toList(values);
        players.clear();
        for (EventChannel channel : snapshot) {
            // Each destroy has its own try, so one failing player neither stops the rest nor
            // escapes this method.
            try {
                StreamPlayer player = channel.player;
                if (player != null) {
                    player.destroy();
                }
            } catch (Throwable ignored) {
            }
        }
        // With no players left the screen no longer needs to stay on.
        setKeepScreenOn(false);
    }

    /**
     * Shared by player.load and player.loadTrailer; build starts the load on the player and is
     * null when the request arguments failed validation. Each failure replies with an error and
     * also sends an "error" event on the channel carrying n, code "other", scope "open", err as
     * "app." plus the reason capped at 48 characters, and message capped at 200. Example:
     * initPlayer returning "IllegalStateException: x" gives err "app.create_failed" and that text
     * as message.
     */
    public final void loadPlayer(String id, JSONObject args, ResultSink out, Function1 build, Object rawProfile) {
        try {
            EventChannel eventChannel = this.players.get(id);
            if (eventChannel == null) {
                out.error("not_found", id);
                return;
            }
            // n is read leniently so the event always carries a number: a missing or non-numeric n
            // becomes 0, and 2.7 becomes 2.
            Object opt = args.opt("n");
            Number number = opt instanceof Number ? (Number) opt : null;
            int intValue = number != null ? number.intValue() : 0;
            if (build == null) {
                out.error("bad_args", "source");
                String err = StringsKt.take("app.".concat("bad_args"), 48);
                String text = StringsKt.take("load", 200);
                JSONObject event = new JSONObject();
                event.put("n", intValue);
                event.put("code", "other");
                event.put("scope", "open");
                event.put("err", err);
                event.put("message", text);
                eventChannel.send("error", event);
                return;
            }
            // Checked before creation, so no player is built while the app is in the background.
            if (this.inBackground) {
                out.error("error", "background");
                String err = StringsKt.take("app.".concat("background"), 48);
                String text = StringsKt.take("load", 200);
                JSONObject event = new JSONObject();
                event.put("n", intValue);
                event.put("code", "other");
                event.put("scope", "open");
                event.put("err", err);
                event.put("message", text);
                eventChannel.send("error", event);
                return;
            }
            // A channel left without a player gets one now, using the request's profile when it
            // parses and otherwise the profile the channel already had.
            if (eventChannel.player == null) {
                StreamProfile parse = ProfileParser.parse(rawProfile);
                eventChannel.profile = parse == null ? eventChannel.profile : parse;
                String failure = initPlayer(eventChannel);
                if (failure != null) {
                    out.error("error", failure);
                    String err = StringsKt.take("app.".concat("create_failed"), 48);
                    String text = StringsKt.take(failure, 200);
                    JSONObject event = new JSONObject();
                    event.put("n", intValue);
                    event.put("code", "other");
                    event.put("scope", "open");
                    event.put("err", err);
                    event.put("message", text);
                    eventChannel.send("error", event);
                    return;
                }
            }
            StreamPlayer player = eventChannel.player;
            if (player == null) {
                return;
            }
            // The load runs synchronously on the player before success is sent.
            build.invoke(player);
            out.success(null);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Turns net.post, net.head and net.image into one of three request kinds; the fetcher's
     * callback sends the reply, so success is never sent here.
     */
    public final void handleNetRequest(CallMessage message, ResultSink out) {
        String method = message.method;
        if (!netMethods.contains(method)) {
            out.error("unsupported", method);
            return;
        }
        UrlGuard urlGuard = RequestTarget.urlGuard;
        JSONObject args = message.args;
        // Wraps the guard's blockedAddress(InetAddress) check as a function value for
        // parseAllowedUrl.
        CallbackAdapter blocked = new CallbackAdapter(1, urlGuard, UrlGuard.class, "blockedAddress", "blockedAddress(Ljava/net/InetAddress;)Z", 5);
        // The URL must pass the guard, which also consults ownDomain and the blocked-address
        // check. A rejected URL leaves fetchTarget null.
        HttpUrl url = UrlGuard.parseAllowedUrl(args.opt("url"), this.ownDomain, blocked);
        RequestTarget fetchTarget = null;
        if (url != null) {
            if (method.equals("net.post")) {
                Object opt = args.opt("body");
                String body = opt instanceof String ? (String) opt : null;
                if (body != null) {
                    // Bodies longer than 16384 UTF-16 characters are dropped; a missing,
                    // non-string or oversize body leaves fetchTarget null and ends in bad_args
                    // with detail "url".
                    if (body.length() > 16384) {
                        body = null;
                    }
                    if (body != null) {
                        fetchTarget = new PostRequest(url, body);
                    }
                }
            } else if (method.equals("net.head")) {
                Integer timeoutMs = Command.optInteger("timeoutMs", args);
                // timeoutMs defaults to 3000 and is clamped to 500..10000, so 20000 becomes 10000
                // and 100 becomes 500.
                fetchTarget = new HeadRequest(url, RangesKt.coerceIn(timeoutMs != null ? timeoutMs.intValue() : 3000, 500, 10000));
            } else if (method.equals("net.image")) {
                fetchTarget = new GetRequest(url);
            }
        }
        if (fetchTarget == null) {
            out.error("bad_args", "url");
            return;
        }
        ResultCallback callback = new ResultCallback(fetchTarget, out, 3);
        // Post and image requests use a fixed 9000 ms.
        int timeout = fetchTarget instanceof HeadRequest ? ((HeadRequest) fetchTarget).timeoutMs : 9000;
        HttpUrl targetUrl = fetchTarget.url;
        // Absolute deadline on the System.nanoTime clock; multiplying by a long literal keeps the
        // product from overflowing an int, for example 3000 ms gives 3,000,000,000 ns past now.
        long deadline = timeout * 1000000L + System.nanoTime();
        this.fetcher.execute(fetchTarget, targetUrl, deadline, 0, callback);
    }

    /**
     * The id must be a non-empty string. load, loadTrailer, create and destroy are handled first;
     * every other method needs an existing channel with a live player and otherwise ends in
     * not_found.
     */
    public final void handlePlayerMessage(CallMessage message, ResultSink out) {
        StreamProfile preview = StreamProfile.PREVIEW;
        StreamProfile full = StreamProfile.FULL;
        JSONObject args = message.args;
        Object opt = args.opt("id");
        String id = opt instanceof String ? (String) opt : null;
        // An empty id is treated the same as a missing one.
        if (id == null || id.length() <= 0) {
            id = null;
        }
        if (id == null) {
            out.error("bad_args", "id");
            return;
        }
        String method = message.method;
        // Used by player.setRect when dpr is absent or not positive.
        double dpr = 1.0;
        switch (method) {
            // Builds a LoadRequest, leaving it null when n is not a non-negative whole number or
            // source.url is missing or blank; loadPlayer then replies bad_args "source".
            case "player.load": {
                Set knownTypes = LoadRequest.SUPPORTED_FORMATS;
                Object opt2 = args.opt("n");
                Number number = opt2 instanceof Number ? (Number) opt2 : null;
                LoadRequest loadRequest = null;
                if (number != null) {
                    double value = number.doubleValue();
                    // value % 1.0 rejects fractions such as 3.5, and NaN or infinity also fail
                    // because their remainder is NaN; values above Integer.MAX_VALUE are cast down
                    // to it.
                    if (value % 1.0 == 0.0 && value >= 0.0) {
                        int n = (int) value;
                        JSONObject source = args.optJSONObject("source");
                        if (source != null) {
                            Object urlValue = source.opt("url");
                            String url = urlValue instanceof String ? (String) urlValue : null;
                            if (url != null && !StringsKt.isBlank(url)) {
                                Object mimeValue = source.opt("mime");
                                String mime = mimeValue instanceof String ? (String) mimeValue : null;
                                String format = mime != null ? mime.toLowerCase(Locale.ROOT) : "unknown";
                                if (format.equals("unknown") || !knownTypes.contains(format)) {
                                    String withoutFragment = StringsKt.substringBefore(url, '#', url);
                                    String path = StringsKt.substringBefore(withoutFragment, '?', withoutFragment).toLowerCase(Locale.ROOT);
                                    // Guess the container from the file extension
                                    if (!path.endsWith(".m3u8") && !path.endsWith(".m3u")) {
                                        if (path.endsWith(".mpd")) {
                                            format = "dash";
                                        } else if (path.endsWith(".ts")) {
                                            format = "mpegts";
                                        } else if (path.endsWith(".mkv")) {
                                            format = "mkv";
                                        } else if (path.endsWith(".webm")) {
                                            format = "webm";
                                        } else {
                                            format = "mp4";
                                        }
                                    } else {
                                        format = "hls";
                                    }
                                }
                                // Only string header values are kept, others skipped; the linked
                                // map keeps the page's key order.
                                Map<String, String> headers = new LinkedHashMap<>();
                                JSONObject headersObject = source.optJSONObject("headers");
                                if (headersObject != null) {
                                    Iterator<String> keys = headersObject.keys();
                                    while (keys.hasNext()) {
                                        String name = keys.next();
                                        Object headerValue = headersObject.opt(name);
                                        String header = headerValue instanceof String ? (String) headerValue : null;
                                        if (header != null) {
                                            headers.put(name, header);
                                        }
                                    }
                                }
                                StreamProfile parsed = ProfileParser.parse(args.opt("profile"));
                                // A missing or unparsable profile falls back to FULL.
                                StreamProfile profile = parsed == null ? full : parsed;
                                Object bufferValue = args.opt("bufferSeconds");
                                Number buffer = bufferValue instanceof Number ? (Number) bufferValue : null;
                                // Clamped to 1..600 with a default of 30, after truncation: 0
                                // gives 1, 900 gives 600, 2.9 gives 2.
                                int bufferSeconds = buffer != null ? RangesKt.coerceIn(buffer.intValue(), 1, 600) : 30;
                                // Only hls and dash get their own kinds; mp4, mpegts, mkv, webm
                                // and any other supported format play as PROGRESSIVE.
                                MediaKind streamType = format.equals("hls") ? MediaKind.HLS
                                        : format.equals("dash") ? MediaKind.DASH : MediaKind.PROGRESSIVE;
                                Object startValue = args.opt("startAt");
                                Number start = startValue instanceof Number ? (Number) startValue : null;
                                double startAt = 0.0;
                                if (start != null) {
                                    double startDouble = start.doubleValue();
                                    // The abs test excludes infinities and NaN, and only positive
                                    // starts are used, so a negative startAt begins at 0.
                                    if (Math.abs(startDouble) <= Double.MAX_VALUE && startDouble > 0.0) {
                                        startAt = startDouble;
                                    }
                                }
                                Object autoplayValue = args.opt("autoplay");
                                Boolean autoplay = autoplayValue instanceof Boolean ? (Boolean) autoplayValue : null;
                                boolean isAutoplay = autoplay != null ? autoplay.booleanValue() : false;
                                Object mutedValue = args.opt("muted");
                                Boolean muted = mutedValue instanceof Boolean ? (Boolean) mutedValue : null;
                                boolean isMuted = muted != null ? muted.booleanValue() : false;
                                Object volumeValue = args.opt("volume");
                                Number volume = volumeValue instanceof Number ? (Number) volumeValue : null;
                                // Volume is clamped to 0..1 and rate to 0.5..2, both defaulting to
                                // 1; a rate of 3 becomes 2.
                                float clampedVolume = RangesKt.coerceIn(volume != null ? volume.floatValue() : 1.0F, 0.0F, 1.0F);
                                Object rateValue = args.opt("rate");
                                Number rate = rateValue instanceof Number ? (Number) rateValue : null;
                                float clampedRate = RangesKt.coerceIn(rate != null ? rate.floatValue() : 1.0F, 0.5F, 2.0F);
                                Object liveValue = args.opt("live");
                                Boolean live = liveValue instanceof Boolean ? (Boolean) liveValue : null;
                                boolean isLive = live != null ? live.booleanValue() : false;
                                loadRequest = new LoadRequest(n, url, streamType, format, headers, startAt, isAutoplay, isMuted, clampedVolume, clampedRate, isLive, profile, bufferSeconds);
                            }
                        }
                    }
                }
                // The raw profile goes along so loadPlayer can use it if it must create the player
                // first.
                loadPlayer(id, args, out, loadRequest != null ? new FunctionAdapter(5, loadRequest) : null, args.opt("profile"));
                return;
            }
            case "player.destroy": {
                // The entry leaves the map before its player is destroyed; unlike destroyAll, an
                // exception from destroy is not caught here.
                EventChannel removed = this.players.remove(id);
                if (removed != null) {
                    StreamPlayer player = removed.player;
                    if (player != null) {
                        player.destroy();
                    }
                }
                if (removed == null) {
                    out.error("not_found", id);
                    return;
                }
                out.success(null);
                return;
            }
            // Same n and profile rules as player.load, but needs a non-blank videoId and carries
            // no rate, live flag, headers or format.
            case "player.loadTrailer": {
                Object opt2 = args.opt("n");
                Number number = opt2 instanceof Number ? (Number) opt2 : null;
                TrailerRequest trailerRequest = null;
                if (number != null) {
                    double value = number.doubleValue();
                    if (value % 1.0 == 0.0 && value >= 0.0) {
                        int n = (int) value;
                        Object videoValue = args.opt("videoId");
                        String videoId = videoValue instanceof String ? (String) videoValue : null;
                        if (videoId != null && !StringsKt.isBlank(videoId)) {
                            StreamProfile parsed = ProfileParser.parse(args.opt("profile"));
                            StreamProfile profile = parsed != null ? parsed : full;
                            Object startValue = args.opt("startAt");
                            Number start = startValue instanceof Number ? (Number) startValue : null;
                            double startAt = 0.0;
                            if (start != null) {
                                double startDouble = start.doubleValue();
                                if (Math.abs(startDouble) <= Double.MAX_VALUE && startDouble > 0.0) {
                                    startAt = startDouble;
                                }
                            }
                            Object autoplayValue = args.opt("autoplay");
                            Boolean autoplay = autoplayValue instanceof Boolean ? (Boolean) autoplayValue : null;
                            boolean isAutoplay = autoplay != null ? autoplay.booleanValue() : false;
                            Object mutedValue = args.opt("muted");
                            Boolean muted = mutedValue instanceof Boolean ? (Boolean) mutedValue : null;
                            boolean isMuted = muted != null ? muted.booleanValue() : false;
                            Object volumeValue = args.opt("volume");
                            Number volume = volumeValue instanceof Number ? (Number) volumeValue : null;
                            float clampedVolume = RangesKt.coerceIn(volume != null ? volume.floatValue() : 1.0F, 0.0F, 1.0F);
                            Object bufferValue = args.opt("bufferSeconds");
                            Number buffer = bufferValue instanceof Number ? (Number) bufferValue : null;
                            // An explicit value is clamped to 1..600; otherwise PREVIEW gets 8
                            // seconds and other profiles 30.
                            int bufferSeconds = buffer != null ? RangesKt.coerceIn(buffer.intValue(), 1, 600)
                                    : profile == preview ? 8 : 30;
                            trailerRequest = new TrailerRequest(n, videoId, startAt, isAutoplay, isMuted, clampedVolume, profile, bufferSeconds);
                        }
                    }
                }
                loadPlayer(id, args, out, trailerRequest != null ? new FunctionAdapter(6, trailerRequest) : null, args.opt("profile"));
                return;
            }
            case "player.create": {
                // Idempotent: a channel that already has a player answers success unchanged. A
                // channel without one is replaced, and if initPlayer fails the new channel stays
                // in the map with a null player so a later load can retry.
                EventChannel existing = this.players.get(id);
                if ((existing != null ? existing.player : null) != null) {
                    out.success(null);
                    return;
                }
                StreamProfile parsed = ProfileParser.parse(args.opt("profile"));
                StreamProfile profile = parsed != null ? parsed : full;
                EventChannel channel = new EventChannel(this, id, profile);
                this.players.put(id, channel);
                String failure = initPlayer(channel);
                if (failure == null) {
                    out.success(null);
                    return;
                }
                out.error("error", failure);
                return;
            }
            default:
                break;
        }
        EventChannel eventChannel = this.players.get(id);
        if (eventChannel != null) {
            StreamPlayer streamPlayer = eventChannel.player;
            if (streamPlayer != null) {
                switch (message.method) {
                    case "player.unload":
                        streamPlayer.unload();
                        break;
                    case "player.pause":
                        // Pause and play act only on an active player, but still reply success.
                        if (streamPlayer.active) {
                            streamPlayer.player.setPlayWhenReady(false);
                        }
                        break;
                    case "player.setMuted": {
                        Boolean optBoolean = Command.optBoolean("muted", args);
                        if (optBoolean != null) {
                            // The stored volume is kept while muted, so unmuting restores it.
                            boolean muted = streamPlayer.muted = optBoolean;
                            streamPlayer.player.setVolume(muted ? 0.0F : streamPlayer.volume);
                        }
                        break;
                    }
                    case "player.play": {
                        ExoPlayer player = streamPlayer.player;
                        if (!streamPlayer.active) {
                            break;
                        }
                        // Playback ended: restart from the default position
                        if (player.getPlaybackState() == Player.STATE_ENDED) {
                            streamPlayer.seekSent = true;
                            player.seekTo(player.getCurrentMediaItemIndex(), C.TIME_UNSET);
                        }
                        player.setPlayWhenReady(true);
                        break;
                    }
                    case "player.seek": {
                        Number optNumber = Command.optNumber("t", args);
                        if (optNumber != null) {
                            // t is in seconds; negative values count as 0.
                            double max = Math.max(0.0, optNumber.doubleValue());
                            ExoPlayer player = streamPlayer.player;
                            if (streamPlayer.active) {
                                // Converts page time to a window position in ms by removing the
                                // sync offset and window start, then clamps to 0. Example: t 12.5
                                // with offset 2000 and window position 500 gives 12500 - 2000 -
                                // 500 = 10000.
                                long position = (long) (max * 1000) - streamPlayer.syncClock.offset - streamPlayer.windowPosition();
                                if (position < 0L) {
                                    position = 0L;
                                }
                                Timeline currentTimeline = player.getCurrentTimeline();
                                Number duration;
                                if (!currentTimeline.isEmpty()) {
                                    // An unknown or non-positive window duration leaves the
                                    // position without an upper clamp.
                                    long durationMs = Util.usToMs(currentTimeline.getWindow(player.getCurrentMediaItemIndex(), streamPlayer.window).durationUs);
                                    duration = durationMs;
                                    if (durationMs == C.TIME_UNSET || durationMs <= 0L) {
                                        duration = null;
                                    }
                                } else {
                                    duration = null;
                                }
                                if (duration != null) {
                                    long longValue = duration.longValue();
                                    if (position > longValue) {
                                        position = longValue;
                                    }
                                }
                                streamPlayer.seekSent = true;
                                player.seekTo(player.getCurrentMediaItemIndex(), position);
                            }
                        }
                        break;
                    }
                    case "player.setProfile": {
                        // An unparsable profile changes nothing but still replies success.
                        StreamProfile parse = ProfileParser.parse(args.opt("profile"));
                        if (parse != null) {
                            streamPlayer.setDisplayMode(parse, Command.optInteger("bufferSeconds", args));
                            TrackHolder trackHolder = streamPlayer.broker;
                            // remove is true only if this player was in the broker's secondary
                            // set, so video is re-enabled only for a player held there, and only
                            // when the new mode is FULL.
                            if (streamPlayer.displayMode == full && ((LinkedHashSet) trackHolder.secondary).remove(streamPlayer)) {
                                streamPlayer.videoSuspended = false;
                                DefaultTrackSelector qualityController = streamPlayer.trackSelector;
                                DefaultTrackSelector.Parameters.Builder qualityBatch = qualityController.buildUponParameters();
                                qualityBatch.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false);
                                qualityController.setParameters(qualityBatch);
                            }
                            if (streamPlayer.displayMode == full) {
                                // A player in FULL mode has the broker collapse the other players.
                                trackHolder.collapseOthers(streamPlayer);
                            }
                        }
                        break;
                    }
                    case "player.setDiag": {
                        Boolean optBoolean = Command.optBoolean("on", args);
                        if (optBoolean != null) {
                            boolean on = optBoolean;
                            streamPlayer.loadTracker.tracking = on;
                        }
                        break;
                    }
                    case "player.setRate": {
                        Number optNumber = Command.optNumber("rate", args);
                        if (optNumber != null) {
                            // Clamped to 0.5..2.0; PlaybackParameters with one argument keeps
                            // pitch at 1.0.
                            float rate = RangesKt.coerceIn((float) optNumber.doubleValue(), 0.5F, 2.0F);
                            streamPlayer.player.setPlaybackParameters(new PlaybackParameters(rate));
                        }
                        break;
                    }
                    case "player.setRect": {
                        // An unparsable rect leaves the layout as it was. Otherwise vw and vh
                        // default to 0, visible to true, fit "cover" or "fill" select those modes,
                        // any other value gives CONTAIN, and clip is optional.
                        CssBox parseRect = PlayerUtils.parseRect(args);
                        HoleRect holeRect;
                        if (parseRect == null) {
                            holeRect = null;
                        } else {
                            JSONObject clipObject = args.optJSONObject("clip");
                            CssBox clip = clipObject != null ? PlayerUtils.parseRect(clipObject) : null;
                            Double vw = PlayerUtils.optDouble("vw", args);
                            double viewportWidth = vw != null ? vw.doubleValue() : 0.0;
                            Double vh = PlayerUtils.optDouble("vh", args);
                            double viewportHeight = vh != null ? vh.doubleValue() : 0.0;
                            Double ratio = PlayerUtils.optDouble("dpr", args);
                            if (ratio != null) {
                                if (!(ratio.doubleValue() > 0.0)) {
                                    ratio = null;
                                }
                                if (ratio != null) {
                                    dpr = ratio;
                                }
                            }
                            Object visibleValue = args.opt("visible");
                            Boolean visible = visibleValue instanceof Boolean ? (Boolean) visibleValue : null;
                            boolean isVisible = visible != null ? visible.booleanValue() : true;
                            Object fit = args.opt("fit");
                            FitMode fitMode = Objects.equals(fit, "cover") ? FitMode.COVER
                                    : Objects.equals(fit, "fill") ? FitMode.FILL : FitMode.CONTAIN;
                            holeRect = new HoleRect(parseRect, viewportWidth, viewportHeight, dpr, isVisible, fitMode, clip);
                        }
                        if (holeRect != null) {
                            // The new layout is stored first because updateLayout applies the
                            // stored one.
                            streamPlayer.videoLayout = holeRect;
                            streamPlayer.updateLayout();
                        }
                        break;
                    }
                    case "player.setVolume": {
                        Number optNumber = Command.optNumber("volume", args);
                        if (optNumber != null) {
                            // The clamped volume is always stored but applied only while unmuted.
                            float volume = streamPlayer.volume = RangesKt.coerceIn((float) optNumber.doubleValue(), 0.0F, 1.0F);
                            if (!streamPlayer.muted) {
                                streamPlayer.player.setVolume(volume);
                            }
                        }
                        break;
                    }
                    case "player.setQuality": {
                        Number optInteger = Command.optInteger("level", args);
                        if (optInteger != null) {
                            int level = optInteger.intValue();
                            // Any negative level means automatic.
                            if (level < 0) {
                                level = -1;
                            }
                            w_2 tracks = (w_2) streamPlayer.trackIds.tertiary;
                            Tracks.Group trackInfo = (Tracks.Group) tracks.k;
                            DefaultTrackSelector qualityController = streamPlayer.trackSelector;
                            DefaultTrackSelector.Parameters.Builder qualityBatch = qualityController.buildUponParameters();
                            Object levels = tracks.l;
                            Integer selected = (Integer) (level >= 0 && level < ((List) levels).size()
                                    ? ((List) levels).get(level) : null);
                            // A negative level, one past the end of the indexed list, or a missing
                            // track group clears every override, including audio and text ones
                            // from player.selectTracks, and resets selectedQuality; otherwise the
                            // chosen entry becomes a single-track video override.
                            if (level >= 0 && trackInfo != null && selected != null) {
                                streamPlayer.selectedQuality = selected;
                                qualityBatch.setOverrideForType(new TrackSelectionOverride(trackInfo.getMediaTrackGroup(), ImmutableList.of(selected)));
                            } else {
                                streamPlayer.selectedQuality = null;
                                qualityBatch.clearOverrides();
                            }
                            qualityController.setParameters(qualityBatch);
                        }
                        break;
                    }
                    case "player.selectTracks": {
                        // Audio and text are each applied only when their key is present with an
                        // integer value.
                        Integer audio = args.has("audio") ? Command.optInteger("audio", args) : null;
                        Integer text = args.has("text") ? Command.optInteger("text", args) : null;
                        w_2 tracks = (w_2) streamPlayer.trackIds.tertiary;
                        DefaultTrackSelector qualityController = streamPlayer.trackSelector;
                        DefaultTrackSelector.Parameters.Builder qualityBatch = qualityController.buildUponParameters();
                        if (audio != null) {
                            Tracks.Group audioGroup = (Tracks.Group) ((Map) tracks.i).get(audio);
                            if (audioGroup != null) {
                                TrackGroup trackFormat = audioGroup.getMediaTrackGroup();
                                IntRange range = RangesKt.until(0, audioGroup.length);
                                ArrayList<Integer> supported = new ArrayList<>();
                                // Keeps only the tracks in the chosen audio group the device
                                // reports as FORMAT_HANDLED; an unknown group index is ignored.
                                for (Integer index : range) {
                                    if (audioGroup.getTrackSupport(index) != C.FORMAT_HANDLED) {
                                        continue;
                                    }
                                    supported.add(index);
                                }
                                qualityBatch.setOverrideForType(new TrackSelectionOverride(trackFormat, supported));
                            }
                        }
                        if (text != null) {
                            Tracks.Group textGroup = (Tracks.Group) ((Map) tracks.j).get(text);
                            // A negative or unknown text index records -1 and turns text off; a
                            // valid one overrides to the group's first track, and text stays
                            // disabled while the player is in PREVIEW mode.
                            streamPlayer.textTrackIndex = text.intValue() >= 0 && textGroup != null ? text : Integer.valueOf(-1);
                            if (textGroup != null && text.intValue() >= 0) {
                                qualityBatch.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, streamPlayer.displayMode == preview);
                                qualityBatch.setOverrideForType(new TrackSelectionOverride(textGroup.getMediaTrackGroup(), ImmutableList.of(0)));
                            } else {
                                qualityBatch.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
                            }
                        }
                        // All changes are committed together in one setParameters call.
                        qualityController.setParameters(qualityBatch);
                        break;
                    }
                    default:
                        // Returns without success, so the page sees only the unsupported error.
                        out.error("unsupported", message.method);
                        return;
                }
                out.success(null);
                return;
            }
        }
        // Reached when the id is unknown or its channel has no player.
        out.error("not_found", id);
    }

    public final void evaluateScript(String message) {
        if (this.ready && !this.closed) {
            // The message becomes a quoted JavaScript string literal. U+2028 and U+2029 are
            // escaped because older JavaScript engines treat them as line breaks inside string
            // literals, and the typeof guard makes the call a no-op when the page has not defined
            // the handler.
            String quote = JSONObject.quote(message);
            String script = "typeof window.__xaiNative===\"function\"&&window.__xaiNative("
                    + quote.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + ")";
            this.postMessage.invoke(script);
        }
    }

    public final void sendEvent(String name, JSONObject data) {
        try {
            // Envelope {"t":"app","e":name,"d":data}; with null data, org.json's put removes the
            // key, so "d" is omitted.
            String json = new JSONObject().put("t", "app").put("e", name).put("d", data).toString();
            evaluateScript(json);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void setKeepScreenOn(boolean on) {
        // Returning early when the value is unchanged means only real changes reach the window.
        if (this.screenOn == on) {
            return;
        }
        this.screenOn = on;
        Activity activity = ((EngineHost) this.hostHolder.host).activity;
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void handleStoreMessage(CallMessage message, String origin, ResultSink out) {
        Object opt = message.args.opt("key");
        String value = null;
        String key = opt instanceof String ? (String) opt : null;
        if (key != null) {
            // A key must be a string that KeyPolicy.DEFAULT allows; otherwise the reply is
            // bad_args "key".
            if (!KeyPolicy.DEFAULT.isAllowed(key)) {
                key = null;
            }
            if (key != null) {
                String method = message.method;
                Command command;
                if (method.equals("store.set")) {
                    Object opt2 = message.args.opt("value");
                    String raw = opt2 instanceof String ? (String) opt2 : null;
                    if (raw == null) {
                        out.error("bad_args", "value");
                        return;
                    }
                    // Values longer than 262144 characters are refused with bad_args "value".
                    if (raw.length() <= 262144) {
                        value = raw;
                    }
                    if (value == null) {
                        out.error("bad_args", "value");
                        return;
                    }
                    command = new SetCommand(key, value);
                } else if (method.equals("store.get")) {
                    command = new GetCommand(key);
                } else if (method.equals("store.remove")) {
                    command = new RemoveCommand(key);
                } else {
                    out.error("unsupported", message.method);
                    return;
                }
                // Any other store.* name replies unsupported before the store is opened.
                ContentsClientHolder holder = this.hostHolder;
                ResultCallback resultCallback = new ResultCallback(out, command, 2);
                Object lock = SecureStore.Companion;
                MainActivity activity = ((EngineHost) holder.host).activity;
                SecureStore secureStore = SecureStore.instance;
                if (secureStore == null) {
                    // Double-checked creation of the shared SecureStore with Companion as the
                    // lock; the second check inside the lock keeps two threads from both building
                    // a store.
                    synchronized (lock) {
                        secureStore = SecureStore.instance;
                        if (secureStore == null) {
                            secureStore = new SecureStore(activity);
                            SecureStore.instance = secureStore;
                        }
                    }
                }
                // The command runs on the store's worker with the caller's origin, and the
                // ResultCallback replies later, so nothing is sent here.
                secureStore.worker.execute(new DispatchTask(command, secureStore, origin, resultCallback, 3));
                return;
            }
        }
        out.error("bad_args", "key");
    }

    /**
     * Returns null after building the channel's player, or a text "SimpleName: message" on
     * failure, such as "IllegalStateException: no surface" ("IllegalStateException" alone when
     * there is no message).
     */
    public final String initPlayer(EventChannel channel) {
        try {
            Options options = this.playerDeps;
            String id = channel.id;
            StreamProfile profile = channel.profile;
            channel.player = new StreamPlayer((MainActivity) options.activity, (FrameLayout) options.videoLayer, (MainActivityAction) options.viewProvider, profile, (TrackHolder) options.broker, options.lowRam, (FunctionAdapter) options.sourceConfig,
                    channel, new ResultCallback(options, id, 1));
            return null;
        } catch (Throwable th) {
            // VirtualMachineErrors other than OutOfMemoryError are rethrown; an out-of-memory
            // failure becomes failure text like any other exception.
            if (th instanceof VirtualMachineError && !(th instanceof OutOfMemoryError)) {
                throw th;
            }
            // The channel never keeps a half-built player, so loadPlayer can retry creation later.
            channel.player = null;
            String simpleName = th.getClass().getSimpleName();
            String detail = th.getMessage();
            String suffix = detail != null ? ": ".concat(detail) : "";
            return simpleName.concat(suffix);
        }
    }

    public final void handleUpdateMessage(CallMessage message, ResultSink out) {
        // Example: "update.check" becomes "check"; a method without the prefix is left unchanged
        // and rejected unless it happens to be an action name.
        String action = StringsKt.removePrefix(message.method, "update.");
        if (!updateActions.contains(action)) {
            out.error("unsupported", message.method);
            return;
        }
        ContentsClientHolder holder = this.hostHolder;
        // Only an explicit boolean true makes the check manual.
        boolean manual = Objects.equals(Command.optBoolean("manual", message.args), Boolean.TRUE);
        if (action.equals("open")) {
            Activity activity = ((EngineHost) holder.host).activity;
            // "open" launches UpdaterActivity even when there is no update manager.
            activity.startActivity(new Intent(activity, UpdaterActivity.class));
        } else {
            UpdateManager updateManager = ((EngineHost) holder.host).updateManager;
            // Every other action needs the update manager and replies unsupported without one.
            if (updateManager == null) {
                out.error("unsupported", message.method);
                return;
            }
            switch (action) {
                case "install":
                    updateManager.install(((EngineHost) holder.host).activity);
                    break;
                case "later": {
                    UpdateManifest updateManifest = updateManager.pendingManifest;
                    if (updateManifest != null) {
                        // Snoozes the pending version for 24 hours (86,400,000 ms) and republishes
                        // the state with its blocking flag kept; with no pending manifest nothing
                        // changes, though success is still sent.
                        updateManager.prefs.edit().putInt("snoozedVersion", updateManifest.versionCode)
                                .putLong("snoozedUntilMs", System.currentTimeMillis() + 86400000L).apply();
                        updateManager.setState(UpdateState.copy(updateManager.state, null, 0, false, updateManager.state.blocking, null, 383));
                    }
                    break;
                }
                case "check":
                    updateManager.startCheck(manual);
                    break;
                default:
                    break;
            }
        }
        out.success(null);
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the unchecked cast is erased,
        // so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
