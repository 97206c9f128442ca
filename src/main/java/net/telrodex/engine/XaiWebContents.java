/*
 * Java side of a native web contents. The constructor passes itself and a WebDelegate to native
 * code and keeps the returned handle. The private instance methods relay page events to the
 * listener of the XaiEngineView held in shell. The static onWebMessage parses a JSON page message
 * into a hello or a call. It accepts the message only from the main frame at an app URL while the
 * engine and bridge are live. It then closes the bridge on an incompatible hello, marks the bridge
 * ready, or routes the call by method prefix to a bridge handler with a ResultSink for the reply.
 */
package net.telrodex.engine;

import J.N;

import android.widget.FrameLayout;

import androidx.emoji2.text.PostedJob;
import androidx.emoji2.text.w_2;

import app.bridge.NativeBridge;
import app.bridge.EngineHost;
import app.bridge.CallMessage;
import app.bridge.HelloMessage;

import kotlin.jvm.internal.Intrinsics;

import contents.ContentsClientHolder;

import kotlin.NoWhenBranchMatchedException;

import net.telrodex.go.MainActivity;

import org.json.JSONObject;

import messages.Message;

import app.result.ResultSink;

import app.network.ProbeStatus;

import text.Parsing;
import text.Preconditions;
import kotlin.text.StringsKt;

import app.engine2.EngineBridge;
import app.engine2.EnginePair;

final class XaiWebContents {

    public final ContentsClientHolder shell;

    public long nativeHandle;

    public XaiWebContents(WebDelegate webContentsDelegate,
            ContentsClientHolder shell) {
        this.shell = shell;
        nativeHandle = N.MJiNq34i(this,
                webContentsDelegate);
    }

    private void onRendererGone() {
        // Each relay casts shell.value to XaiEngineView and reads listener at call time, so a
        // listener replaced on the view applies to the next event.
        WebEventListener cb = ((XaiEngineView) shell.value).listener;
        cb.onRendererGone();
    }

    private void onFirstPaint() {
        WebEventListener cb = ((XaiEngineView) shell.value).listener;
        cb.onFirstPaint();
    }

    private void onMainFrameLoaded(String url) {
        WebEventListener cb = ((XaiEngineView) shell.value).listener;
        cb.onMainFrameLoaded(url);

    }

    private void onMainFrameError(String description,
            int errorCode) {
        WebEventListener cb = ((XaiEngineView) shell.value).listener;
        cb.onMainFrameError(description, errorCode);
    }

    private void onNavigationBlocked(String url) {
        WebEventListener cb = ((XaiEngineView) shell.value).listener;
        cb.onNavigationBlocked(url);
    }

    private void onClockError(String host) {
        WebEventListener cb = ((XaiEngineView) shell.value).listener;
        cb.onClockError(host);
    }

    private static void onWebMessage(Object holder,
            String payload, String sourceUrl,
            boolean isMainFrame) {
        // holder must be an EnginePair; any other object fails with ClassCastException.
        EnginePair pair = (EnginePair) holder;
        EngineBridge engine = pair.host;
        NativeBridge bridge = pair.bridge;
        // Messages are ignored once engine.released is set or the bridge has been closed.
        if (engine.released) {
            return;
        }
        // A null payload throws here, but only after the released check has passed.
        Intrinsics.checkNotNull(payload);
        // Checking closed here lets an incompatible hello shut off all later messages, including
        // repeated hellos.
        if (bridge.closed) return;
        // Messages from subframes or from URLs that the origin checker does not match are dropped
        // without any reply.
        if (isMainFrame
                && bridge.originChecker.matchesAppUrl(sourceUrl)) {
            Message message = null;
            JSONObject object;
            try {
                object = new JSONObject(payload);
            } catch (Exception e) {
                object = null;
            }
            if (object != null) {
                String type = object.optString("t");
                if (Intrinsics.areEqual(type, "hello")) {
                    // A hello needs a minShell that Parsing.toIntOrNull accepts, and proto falls
                    // back to minShell; for example {"t":"hello","minShell":2} gives proto 2 and
                    // minShell 2.
                    Integer minShell = Parsing.toIntOrNull(object.opt("minShell"));
                    if (minShell != null) {
                        Integer proto = Parsing.toIntOrNull(object.opt("proto"));
                        message = new HelloMessage(
                                proto != null ? proto.intValue() : minShell.intValue(),
                                minShell.intValue());
                    }
                } else if (Intrinsics.areEqual(type, "call")) {
                    Object rawMethod = object.opt("m");
                    // The method name must be a JSON string; a call without one is dropped.
                    String name = rawMethod instanceof String ? (String) rawMethod : null;
                    if (name != null) {
                        Object rawId = object.opt("id");
                        long id = 0L;
                        // Only numeric ids are read, and any other type leaves 0; longValue
                        // truncates, so 7.9 becomes 7.
                        if (rawId instanceof Number) {
                            long value = ((Number) rawId).longValue();
                            // negative ids count as 0
                            if (value >= 0L) {
                                id = value;
                            }
                        }
                        JSONObject args = object.optJSONObject("a");
                        // optJSONObject gives null when "a" is missing or is not an object, so
                        // handlers get an empty JSONObject instead of null.
                        message = new CallMessage(id, name,
                                args == null ? new JSONObject() : args);
                    }
                }
            }
            if (message == null) {
                return;
            }
            if (message instanceof HelloMessage) {
                HelloMessage hello =
                        (HelloMessage) message;
                // the page needs a newer shell than this one
                if (hello.minShell > 3) {
                    // Setting closed first makes every later message return at the closed check;
                    // for example minShell 4 closes the bridge, while minShell 3 is accepted.
                    bridge.closed = true;
                    bridge.destroyAll();
                    MainActivity activity =
                            ((EngineHost) bridge.hostHolder.value).activity;
                    // The activity is asked to react only while its screen state is WEB; a
                    // PostedJob is queued with the view's post, so it runs later rather than
                    // inside this call.
                    if (activity.screenState
                            == ProbeStatus.WEB) {
                        w_2 shell = activity.shell;
                        if (shell == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(
                                    "shell");
                            throw null;
                        }
                        ((FrameLayout) shell.i).post(new PostedJob(24, activity));
                    }
                    return;
                }
                // Only a compatible hello marks the bridge ready; from then on messages reach the
                // page.
                bridge.ready = true;
                return;
            }
            if (!(message instanceof CallMessage)) {
                // Only HelloMessage and CallMessage are built above, so this branch cannot be
                // reached with the current parsing.
                throw new NoWhenBranchMatchedException();
            }
            CallMessage call =
                    (CallMessage) message;
            // A call needs a non-null source URL with a derivable origin; otherwise it gets no
            // reply at all.
            if (sourceUrl == null) {
                return;
            }
            String origin = Preconditions.originOf(
                    sourceUrl);
            if (origin == null) {
                return;
            }
            // The sink carries the call id so that replies can be matched to requests; calls that
            // had no usable id reply with 0.
            ResultSink sink =
                    new ResultSink(bridge, call.id);
            String method = call.method;
            try {
                // Prefixes are checked in order and are case-sensitive; for example "player.play"
                // goes to handlePlayerMessage, "Player.play" falls through to handleAppMessage,
                // and only store handlers also receive the origin.
                if (StringsKt.startsWith(method,
                        "player.", false)) {
                    bridge.handlePlayerMessage(call,
                            sink);
                } else if (StringsKt.startsWith(method,
                        "update.", false)) {
                    bridge.handleUpdateMessage(call,
                            sink);
                } else if (StringsKt.startsWith(method,
                        "store.", false)) {
                    bridge.handleStoreMessage(call,
                            origin, sink);
                } else if (StringsKt.startsWith(method,
                        "net.", false)) {
                    bridge.handleNetRequest(call,
                            sink);
                } else {
                    bridge.handleAppMessage(call,
                            sink);
                }
            } catch (Throwable t) {
                // Any Throwable from a handler, errors included, becomes an "error" reply that
                // carries only the class's simple name, such as "JSONException".
                sink.reply("error",
                        t.getClass()
                                .getSimpleName());
            }
        }
    }
}
