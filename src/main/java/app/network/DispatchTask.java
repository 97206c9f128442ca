/*
 * Runs one of four background jobs chosen by kind, using four untyped slots that each branch casts
 * to its own types: an internet probe, a repeating timer tick, an audio track release, or a secure
 * store command. The probe and store branches return their result by posting to a Handler. The
 * release branch also posts a notice to a Handler. The constructor's slot order has to match the
 * casts in run(), so a mismatched kind fails with ClassCastException.
 */
package app.network;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import javax.crypto.SecretKey;

import app.bridge.GetCommand;
import app.bridge.RemoveCommand;
import app.bridge.SecureStore;
import app.bridge.SecureStoreBackend;
import app.bridge.SetCommand;
import app.bridge.StoreResult;
import app.core2.CloseUtil;
import app.dns.PrefsStore;
import app.dns.TaskDispatcher;
import app.update.ResultCallback;
import app.update.RuntimeInitializer;
import androidx.media3.exoplayer.audio.AudioSink;
import audio.ReleaseHelper;
import text.Command;
import kotlin.NoWhenBranchMatchedException;
import app.state.AppState;
import keys.KeyEncoder;
import startup.task.StartupTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(): 0 is the probe, 1 the timer tick, 2 the audio release, and any
     * other value the store command.
     */
    public final int kind;
    /**
     * What each of these four slots holds depends on kind; the casts at the start of each branch
     * in run() define it.
     */
    public final Object target;
    public final Object handler;
    public final Object state;
    public final Object callback;

    public DispatchTask(Object target, Object handler, Object state, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.handler = handler;
        this.state = state;
        this.callback = callback;
    }
    @Override
    public final void run() {
        StoreResult storeResult;
        switch (this.kind) {
            case 0:
                InternetProbe probe = (InternetProbe) this.target;
                ProbeSession session = (ProbeSession) this.handler;
                NetworkMonitor monitor = (NetworkMonitor) this.state;
                ProbeHolder holder = (ProbeHolder) this.callback;
                ProbeResult result;
                // If the probe throws any Exception, the fallback result takes linkUp from
                // monitor.isOnline() and leaves server and internetReachable null.
                try {
                    result = probe.runProbe(session);
                } catch (Exception unused) {
                    result = new ProbeResult(monitor.isOnline(), null, null);
                }
                // The result is delivered on the monitor's handler, not on this thread.
                monitor.handler.post(new TaskDispatcher(holder, result, 14));
                return;
            case 1:
                Ref.BooleanRef stopped = (Ref.BooleanRef) this.target;
                Handler handler = (Handler) this.handler;
                Ref.ObjectRef tickRef = (Ref.ObjectRef) this.state;
                Context context = (Context) this.callback;
                // Does nothing once stopped is set, so the timer stops rescheduling
                // itself.
                if (!stopped.element) {
                    Object obj = tickRef.element;
                    if (obj != null) {
                        // Any pending copy of the tick is removed before it is reposted, so only
                        // one stays queued.
                        handler.removeCallbacks((Runnable) obj);
                        // While playback is active the tick only reschedules itself 10 minutes
                        // later (600,000 ms). Otherwise it starts a named background thread
                        // running RuntimeInitializer and reschedules one hour later (3,600,000
                        // ms).
                        if (AppState.playback.isActive()) {
                            Object tick = tickRef.element;
                            if (tick != null) {
                                handler.postDelayed((Runnable) tick, 10 * 60 * 1000);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tick");
                                throw null;
                            }
                        } else {
                            CloseUtil.startThread("xgo-ytdlp-update", new RuntimeInitializer(context, 2));
                            Object tick2 = tickRef.element;
                            if (tick2 != null) {
                                handler.postDelayed((Runnable) tick2, 3600 * 1000);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tick");
                                throw null;
                            }
                        }
                    } else {
                        // A null tick raises Kotlin's uninitialized-property exception, so the
                        // throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("tick");
                        throw null;
                    }
                }
                return;
            case 2:
                AudioTrack track = (AudioTrack) this.target;
                AudioSink.Listener listener = (AudioSink.Listener) this.handler;
                Handler handler2 = (Handler) this.state;
                AudioSink.AudioTrackConfig event = (AudioSink.AudioTrackConfig) this.callback;
                // The return inside try still runs the finally block. If flush or release throws,
                // the exception propagates once finally has completed.
                try {
                    track.flush();
                    track.release();
                    return;
                } finally {
                    // The listener notice is skipped when there is no listener or when the
                    // handler's looper thread has already ended.
                    if (listener != null && handler2.getLooper().getThread().isAlive()) {
                        handler2.post(new TaskDispatcher(listener, event, 24));
                    }
                    // The shared counter is decremented under ReleaseHelper.lock. When it reaches
                    // 0, the shared executor is shut down and set to null.
                    synchronized (ReleaseHelper.lock) {
                        int i = ReleaseHelper.activeCount - 1;
                        ReleaseHelper.activeCount = i;
                        if (i == 0) {
                            ReleaseHelper.executor.shutdown();
                            ReleaseHelper.executor = null;
                        }
                    }
                }
            default:
                // Any kind other than 0, 1 or 2 ends up here.
                Command command = (Command) this.target;
                SecureStore secureStore = (SecureStore) this.handler;
                SecureStoreBackend backend = secureStore.backend;
                String namespace = (String) this.state;
                ResultCallback resultCallback = (ResultCallback) this.callback;
                try {
                    if (command instanceof GetCommand) {
                        String name = ((GetCommand) command).name;
                        // Get returns whatever backend.read finds for this namespace and name,
                        // with no error.
                        storeResult = new StoreResult(backend.read(namespace, name), null);
                    } else if (command instanceof SetCommand) {
                        storeResult = new StoreResult(null, null);
                        String key = ((SetCommand) command).key;
                        String value = ((SetCommand) command).value;
                        // Set stores the value under the namespace-combined key, passing the
                        // backend's secret key. Its result carries neither a value nor an error.
                        backend.put((SecretKey) backend.secretKey.getValue(), KeyEncoder.combine(namespace, key), value);
                        // Drop the entry stored under the namespace's alias.
                        String alias = (String) backend.aliases.get(namespace);
                        if (alias != null) {
                            backend.prefs.removeKey(KeyEncoder.combine(alias, key));
                        }
                    } else if (command instanceof RemoveCommand) {
                        // Remove deletes the key under the namespace and also under the
                        // namespace's alias when one is mapped.
                        storeResult = new StoreResult(null, null);
                        String key = ((RemoveCommand) command).key;
                        PrefsStore prefs = backend.prefs;
                        prefs.removeKey(KeyEncoder.combine(namespace, key));
                        String alias = (String) backend.aliases.get(namespace);
                        if (alias != null) {
                            prefs.removeKey(KeyEncoder.combine(alias, key));
                        }
                    } else {
                        // An unknown command type throws here and is caught below like any other
                        // failure.
                        throw new NoWhenBranchMatchedException();
                    }
                } catch (Exception e) {
                    // Only the exception's class name is logged. The caller gets the error
                    // "unavailable" instead of an exception.
                    Log.w("XGoStore", "store: ".concat(e.getClass().getSimpleName()));
                    storeResult = new StoreResult(null, "unavailable");
                }
                // After success or a caught Exception, one result is posted to the store's
                // handler.
                secureStore.handler.post(new StartupTask(resultCallback, storeResult, 3));
                return;
        }
    }
}
