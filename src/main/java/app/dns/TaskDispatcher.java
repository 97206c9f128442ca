/*
 * Carries out one task per integer type code, casting the stored target and payload to whatever
 * that case expects, so a type paired with the wrong objects throws ClassCastException. The tasks
 * include filling the DNS-over-HTTPS cache, forwarding media player and analytics events, working
 * out the network type, evicting trailer cache entries and fading the splash view. All three
 * fields are final and set once, so a dispatcher runs the same task each time run is called. Any
 * exception, checked or not, leaves run unchanged through sneakyThrow.
 */
package app.dns;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import app.stream.DispatchCallback;
import app.playback.FragmentRecord;
import app.playback.LoadEventTracker;
import app.network.ProbeHolder;
import app.network.ProbeResult;
import app.media2.TrailerCache;
import app.media2.TrailerManager;
import app.update2.DeferredAction;
import app.service.BooleanCallback;
import splash.LogoSplashView;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.common.Timeline;
import androidx.media3.common.Timeline.Period;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import l0.b1_2;
import l0.g0_2;
import l0.g1_2;

import net.telrodex.engine.XaiEngineSecurity;

import org.json.JSONObject;

/**
 * Runs one of several small tasks, selected by {@code type}, on a target with a payload.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Values 0 to 28 each have a case; any other value skips the switch and runs the splash fade
     * below it.
     */
    public final int type;
    /**
     * The argument for the selected task; case 25 accepts null, and several other cases cast or
     * dereference it directly.
     */
    public final Object payload;
    /**
     * The object the task acts on; each case casts it to its own expected type.
     */
    public final Object target;

    public TaskDispatcher(Object target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            Object receiver = this.target;
            Object payload = this.payload;
            // Starting value for case 13; it survives when the active network is type 1 or subtype
            // 18.
            int wifiNetworkType = 2;
            // Used only by case 16, as the value stored when a position change is detected.
            boolean tracked = true;
            switch (this.type) {
                case 0: {
                    DohResolver resolver = (DohResolver) receiver;
                    Set inflight = resolver.inFlightHosts;
                    String normalized = (String) payload;
                    // The finally block takes the host out of inFlightHosts whether the query
                    // succeeds, returns null or throws, so it never stays marked after a failure.
                    try {
                        DnsAnswer answer = resolver.queryAddresses(resolver.maxTimeoutMillis, normalized);
                        // A null answer caches nothing; otherwise the addresses are stored under
                        // the answer's TTL.
                        if (answer != null) {
                            resolver.responseCache.putCache(answer.ttlSeconds, normalized, answer.addresses);
                        }
                    }
                    finally {
                        inflight.remove(normalized);
                    }
                    return;
                }
                case 1: {
                    ((d1.d_2) ((a2.j_2) receiver).j).g.a((VideoSize) payload);
                    return;
                }
                case 2: {
                    VideoSize videoSize = (VideoSize) payload;
                    l0.y_2 player = (l0.y_2) ((a2.j_2) receiver).j;
                    String str = g0.a0_2.a;
                    l0.b0_2 internalPlayer = player.a;
                    // The new size is stored on the internal player before the listener event
                    // built from it is queued.
                    internalPlayer.a0 = videoSize;
                    internalPlayer.m.e(25, new l0.w_2(videoSize));
                    return;
                }
                case 3: {
                    Exception exception = (Exception) payload;
                    l0.y_2 player2 = (l0.y_2) ((a2.j_2) receiver).j;
                    String str2 = g0.a0_2.a;
                    m0.l_2 analyticsCollector = player2.a.r;
                    // One event time is both passed to K and captured inside the event object, so
                    // the two carry the same timestamp.
                    androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime = analyticsCollector.J();
                    analyticsCollector.K(eventTime, 1030, new b1.m_2(eventTime, exception, 18));
                    return;
                }
                case 4: {
                    String decoderName = (String) payload;
                    l0.y_2 player2 = (l0.y_2) ((a2.j_2) receiver).j;
                    String str2 = g0.a0_2.a;
                    m0.l_2 analyticsCollector = player2.a.r;
                    androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime = analyticsCollector.J();
                    analyticsCollector.K(eventTime, 1019, new b1.m_2(eventTime, decoderName, 24));
                    return;
                }
                case 5: {
                    IBinder iBinder = (IBinder) payload;
                    ((org.chromium.base.process_launcher.ChildProcessConnection) ((androidx.emoji2.text.n_2) receiver).connection).i(iBinder);
                    return;
                }
                case 6: {
                    ((d5.k_2) receiver).b((d5.j_2) payload);
                    return;
                }
                case 7: {
                    Context context = (Context) receiver;
                    g0.e_2 listener = (g0.e_2) payload;
                    // The AudioManager is put into the static field before listener.e() runs, so
                    // the field is already set during that call.
                    e0.e_2.a = (AudioManager) context.getSystemService("audio");
                    listener.e();
                    return;
                }
                case 8: {
                    JSONObject jSONObject = (JSONObject) payload;
                    app.collections.FunctionAdapter functionAdapter = (app.collections.FunctionAdapter) receiver;
                    // A null JSON payload throws here, before invoke is reached.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(jSONObject);
                    functionAdapter.invoke(jSONObject);
                    return;
                }
                case 9: {
                    LoadEventTracker tracker = (LoadEventTracker) receiver;
                    String key = (String) payload;
                    FragmentRecord segment = (FragmentRecord) tracker.fragmentLoads.get(key);
                    // Nothing is dispatched when the key has no recorded fragment or when tracking
                    // is off.
                    if (segment != null && tracker.tracking) {
                        DispatchCallback dispatchCallback = tracker.eventSink;
                        // For a fragment with sequenceNumber 7 this sends {"k":"first","sn":7}.
                        JSONObject jSONObject = new JSONObject().put("k", "first").put("sn", segment.sequenceNumber);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jSONObject, "put(...)");
                        dispatchCallback.dispatch("load", jSONObject);
                    }
                    return;
                }
                case 10: {
                    f5.c_2 task = (f5.c_2) receiver;
                    // e(payload) is skipped once flag c is set, but b becomes 2 in both cases.
                    if (!task.c.get()) {
                        task.e(payload);
                    }
                    task.b = 2;
                    return;
                }
                case 11: {
                    l0.t_2 subscriber = (l0.t_2) payload;
                    c5.c_2 satisfier = (c5.c_2) receiver;
                    // The function is applied to the current value g_3 and its result replaces it.
                    Object newValue = subscriber.apply(satisfier.g_3);
                    satisfier.g_3 = newValue;
                    g0.b b5 = new g0.b(satisfier, newValue, 1);
                    g0.x_2 handler = (g0.x_2) satisfier.d;
                    // When the handler's looper thread has died, the new value is kept but no
                    // notification is posted.
                    if (!handler.a.getLooper().getThread().isAlive()) return;
                    handler.c(b5);
                    return;
                }
                case 12: {
                    Context context = (Context) payload;
                    g0.s_2 observer = (g0.s_2) receiver;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // The broadcast receiver wraps the observer with tag 0 and listens only for
                    // connectivity changes.
                    context.registerReceiver(new g0.r_2(0, (Object) observer), filter);
                    return;
                }
                case 13: {
                    Context context = (Context) payload;
                    g0.r_2 broadcastReceiver = (g0.r_2) receiver;
                    g0.s_2 observer = (g0.s_2) broadcastReceiver.b;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // Map the active connection to a network type; falls back to 0 when it can't be read.
                    int networkType = wifiNetworkType;
                    resolved: {
                        unknown: {
                            // Trace for type 1 (Wi-Fi in ConnectivityManager): it breaks out of
                            // resolved with networkType still 2, which is then reported.
                            if (connectivityManager != null) {
                                NetworkInfo activeNetworkInfo;
                                try {
                                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                }
                                catch (SecurityException securityException) {
                                    // Without permission to read the active network, the code
                                    // drops to the fallback of 0.
                                    break unknown;
                                }
                                // No active network, or one that is not connected, gives 1.
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    networkType = 1;
                                    break resolved;
                                }
                                // Type 6 gives 5 and type 9 gives 7, while any other type apart
                                // from 0, 1, 4 and 5 gives 8. For example, type 7 gives 8. Types
                                // 0, 4 and 5 continue to the subtype switch.
                                int type = activeNetworkInfo.getType();
                                if (type != 0) {
                                    if (type == 1) {
                                        break resolved;
                                    }
                                    if (type != 4 && type != 5) {
                                        if (type != 6) {
                                            networkType = type != 9 ? 8 : 7;
                                            break resolved;
                                        }
                                        networkType = 5;
                                        break resolved;
                                    }
                                }
                                // Subtypes 1 and 2 give 3, 13 gives 5, and 18 keeps 2. The other
                                // listed subtypes give 4, and unlisted ones give 6. Subtype 20
                                // gives 9 only from API 29 on; below that it leaves the switch and
                                // falls to 0.
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break resolved;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break resolved;
                                    case 13:
                                        networkType = 5;
                                        break resolved;
                                    case 18:
                                        break resolved;
                                    case 20:
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            networkType = 9;
                                            break resolved;
                                        }
                                        break;
                                    default:
                                        networkType = 6;
                                        break resolved;
                                }
                            }
                        }
                        // Reached only when the manager is null, after a SecurityException, or for
                        // subtype 20 below API 29.
                        networkType = 0;
                    }
                    // On API 31 and above, a result of 5 registers a telephony callback on
                    // observer.a and then unregisters it, and the method returns without reporting
                    // here. If a RuntimeException occurs, 5 is reported directly instead.
                    if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                        try {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            telephonyManager.getClass();
                            g0.p telephonyCallback = new g0.p(observer);
                            telephonyManager.registerTelephonyCallback(observer.a, telephonyCallback);
                            telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                            return;
                        }
                        catch (RuntimeException runtimeException) {
                            observer.c(5);
                            return;
                        }
                    }
                    observer.c(networkType);
                    return;
                }
                case 14: {
                    ProbeResult result = (ProbeResult) payload;
                    ProbeHolder holder = (ProbeHolder) receiver;
                    BooleanCallback booleanCallback = holder.callback;
                    // When the holder has no callback, the result is dropped.
                    if (booleanCallback == null) return;
                    booleanCallback.onResult(result);
                    return;
                }
                case 15: {
                    String id = (String) payload;
                    TrailerManager trailerManager = (TrailerManager) receiver;
                    TrailerCache trailerCache = (TrailerCache) trailerManager.trailerCache.getValue();
                    // For id "42" the key is "full:42".
                    String key = "full:".concat(id);
                    // Both the memory removal and the store removal happen under the cache's lock,
                    // so code synchronizing on the same cache sees them together.
                    synchronized (trailerCache) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
                        trailerCache.memory.remove(key);
                        trailerCache.store.removeKeys(kotlin.collections.CollectionsKt.listOf(key));
                        return;
                    }
                }
                case 16: {
                    g0_2 event = (g0_2) payload;
                    l0.b0_2 player = (l0.b0_2) receiver;
                    // event.a is subtracted from the counter C, and the rest of the case runs only
                    // once C reaches 0.
                    int pending = player.C - event.a;
                    player.C = pending;
                    // D and E are recorded even while operations are still pending, so a later
                    // event that brings C to 0 still sees them.
                    if (event.c) {
                        player.D = event.d;
                        player.E = true;
                    }
                    if (pending != 0) return;
                    b1_2 playerInfo = (b1_2) event.e;
                    Timeline timeline = playerInfo.a;
                    // Moving from a non-empty previous timeline to an empty one resets d0_3 to -1
                    // and e0 to 0.
                    if (!player.c0.a.isEmpty() && timeline.isEmpty()) {
                        player.d0_3 = -1;
                        player.e0 = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        // g0.a_2.i is given the check that both lists have the same size; then
                        // each entry of p gets the timeline at the same index.
                        List list = Arrays.asList(((g1_2) timeline).h);
                        g0.a_2.i(list.size() == player.p.size());
                        for (int i5 = 0; i5 < list.size(); ++i5) {
                            ((l0.a0_2) player.p.get(i5)).b = (Timeline) list.get(i5);
                        }
                    }
                    // This equals Long.MIN_VALUE + 1, media3's C.TIME_UNSET, and it is passed to H
                    // unchanged unless a position change is found.
                    long newLong = -9223372036854775807L;
                    boolean timelineChanged = player.E;
                    if (player.E) {
                        // A change is detected only when E was set and either the period id b or
                        // position d differs from the current c0. When E is false, timelineChanged
                        // is false.
                        if (!playerInfo.b.equals(player.c0.b) || playerInfo.d != player.c0.s) {
                            timelineChanged = tracked;
                        } else {
                            timelineChanged = false;
                        }
                        if (timelineChanged) {
                            // Otherwise the period offset is added. For example, d 5000 with
                            // period.positionInWindowUs 2000 gives 7000.
                            if (timeline.isEmpty() || playerInfo.b.b()) {
                                newLong = playerInfo.d;
                            } else {
                                Object object = playerInfo.b.a;
                                Period period = player.o;
                                timeline.getPeriodByUid(object, period);
                                newLong = playerInfo.d + period.positionInWindowUs;
                            }
                        }
                    } else {
                        timelineChanged = false;
                    }
                    // E is cleared before H, so a later event must set its own flag to report a
                    // change again.
                    player.E = false;
                    player.H(playerInfo, 1, timelineChanged, player.D, newLong, -1);
                    return;
                }
                case 17: {
                    ((g.t_2) receiver).e((Typeface) payload);
                    return;
                }
                // Cases 18 to 22 each forward their payload to the matching report method on d of
                // the m0.p receiver.
                case 18: {
                    ((m0.p) receiver).d.reportTrackChangeEvent((TrackChangeEvent) payload);
                    return;
                }
                case 19: {
                    ((m0.p) receiver).d.reportNetworkEvent((NetworkEvent) payload);
                    return;
                }
                case 20: {
                    ((m0.p) receiver).d.reportPlaybackErrorEvent((PlaybackErrorEvent) payload);
                    return;
                }
                case 21: {
                    ((m0.p) receiver).d.reportPlaybackMetrics((PlaybackMetrics) payload);
                    return;
                }
                case 22: {
                    m0.p player3 = (m0.p) receiver;
                    PlaybackStateEvent playerState = (PlaybackStateEvent) payload;
                    player3.d.reportPlaybackStateEvent(playerState);
                    return;
                }
                case 23: {
                    String decoderName = (String) payload;
                    VideoRendererEventListener player2 = (VideoRendererEventListener) ((a2.j_2) receiver).j;
                    String str2 = g0.a0_2.a;
                    m0.l_2 analyticsCollector = ((l0.y_2) player2).a.r;
                    androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime = analyticsCollector.J();
                    // This follows the same pattern as cases 3 and 4: one event time is shared by
                    // the K call and the event object.
                    analyticsCollector.K(eventTime, 1012, new m0.e_2(eventTime, decoderName, 17));
                    return;
                }
                case 24: {
                    ((n0.q_2) receiver).w((AudioTrackConfig) payload);
                    return;
                }
                case 25: {
                    Runnable runnable = (Runnable) payload;
                    XaiEngineSecurity holder2 = (XaiEngineSecurity) receiver;
                    if (runnable != null) {
                        runnable.run();
                    }
                    // Whether or not a runnable was given, a PostedJob(20, holder) is posted to
                    // run after 300000 ms, which is five minutes.
                    holder2.mainHandler.postDelayed(new androidx.emoji2.text.PostedJob(20, holder2), 300000L);
                    return;
                }
                case 26: {
                    r0.l_2 request = (r0.l_2) payload;
                    r0.s_2 source = (r0.s_2) receiver;
                    n0.e0_2 handler = source.j;
                    Uri requestUri = request.t;
                    ((s0.b) ((r0.m_2) handler.h).i.k.get(requestUri)).c(true);
                    return;
                }
                case 27: {
                    Uri uri = (Uri) payload;
                    s0.b b5 = (s0.b) receiver;
                    // p is cleared before d(uri) runs.
                    b5.p = false;
                    b5.d(uri);
                    return;
                }
                case 28: {
                    ((c6.d_2) receiver).d((m6.c_2) payload);
                    return;
                }
            }
            // Reached for any type outside 0 to 28: it clears pendingCallback, fades the view to
            // alpha 0 over 180 ms, and ends with PostedJob(25, deferredAction).
            DeferredAction deferredAction = (DeferredAction) payload;
            LogoSplashView logoSplashView = (LogoSplashView) receiver;
            logoSplashView.pendingCallback = null;
            logoSplashView.animate().alpha(0.0f).setDuration(180L).withEndAction(new androidx.emoji2.text.PostedJob(25, deferredAction)).start();
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword is there only for the compiler, and the
            // original throwable propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original object is thrown without checking or
        // wrapping.
        throw (T) thrown;
    }
}
