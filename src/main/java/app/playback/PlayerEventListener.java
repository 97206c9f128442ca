package app.playback;

import d0.c1_2;
import app.media.TrackHolder;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

/* Encaminha eventos de carga, formato e decodificador do player ao StreamPlayer. */
public final class PlayerEventListener implements m0.b {
    public final StreamPlayer player;

    public PlayerEventListener(StreamPlayer player) {
        this.player = player;
    }

    /**
     * An empty timeline counts as current. Otherwise the window's uid is matched against the
     * current requestNumber as a decimal string, e.g. 7 gives "7". With no current load the string
     * is "null".
     */
    public final boolean isCurrentPeriod(m0.a_2 eventTime) {
        d0.r0_2 timeline = eventTime.b;
        if (timeline.p()) {
            return true;
        }
        d0.q0_2 window = timeline.m(eventTime.c, new d0.q0_2(), 0L);
        o3.e_2.d("getWindow(...)", window);
        String uid = window.c.a;
        LoadRequest load = this.player.currentSource;
        return o3.e_2.a(uid, String.valueOf(load != null ? Integer.valueOf(load.requestNumber) : null));
    }

    @Override
    public void a(c1_2 cue) {}

    @Override
    public void b(m0.a_2 eventTime, Exception e) {}

    @Override
    public void c(d0.e_2 player, a2.j_2 events) {}

    @Override
    public void d(m0.a_2 eventTime, String name, long initializationDurationMs) {
        o3.e_2.e("decoderName", name);
        StreamPlayer player = this.player;
        try {
            l0.b0_2 exoPlayer = player.player;
            exoPlayer.J();
            d0.p format = exoPlayer.L;
            String mime;
            if (format != null) {
                mime = format.n;
            } else {
                mime = null;
            }
            TrackHolder broker = player.broker;
            boolean softwareFallback = false;
            search: {
                // Decodificador por software em uso embora exista um acelerado por hardware para o mesmo MIME.
                if ((u3.p.D(name, "c2.android.", false) || u3.p.D(name, "OMX.google.", false)) && mime != null) {
                    try {
                        List decoders = u0.y_2.d(mime, false, false);
                        o3.e_2.d("getDecoderInfos(...)", decoders);
                        if (!decoders.isEmpty()) {
                            Iterator it = decoders.iterator();
                            u0.o_2 info;
                            do {
                                if (!it.hasNext()) {
                                    break search;
                                }
                                info = (u0.o_2) it.next();
                            } while (!info.g || info.h);
                            softwareFallback = true;
                        }
                    } catch (u0.v_2 ignored) {}
                }
            }
            // Membership in broker.tertiary follows the latest decoder initialisation: the player
            // is added on fallback and removed otherwise.
            Collection tertiary = (LinkedHashSet) broker.tertiary;
            if (softwareFallback) {
                tertiary.add(player);
            } else {
                tertiary.remove(player);
            }
        } catch (Throwable throwable) {
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "decoder: " + throwable.getClass().getSimpleName();
                    o3.e_2.e("message", msg);
                    player.reportError(new NativeError("other", null, "open", u3.g_2.U(48, "app." + "callback"), u3.g_2.U(200, msg)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void e(int index, long positionMs, m0.a_2 eventTime) {}

    @Override
    public void f(l0.e_2 playbackParameters) {}

    @Override
    public void g(m0.a_2 eventTime, boolean z, int i) {}

    @Override
    public void h(m0.a_2 eventTime, String str, long j) {}

    @Override
    public void i(m0.a_2 eventTime, d0.i0_2 i0) {}

    @Override
    public void j(m0.a_2 eventTime, x0.s_2 loadEventInfo) {}

    @Override
    public void k(int i, long j, m0.a_2 eventTime) {}

    @Override
    public void l(m0.a_2 eventTime, x0.n_2 loadEventInfo, x0.s_2 mediaLoadData) {
        StreamPlayer player = this.player;
        try {
            // Events from a period other than the current load are ignored.
            if (player.active && this.isCurrentPeriod(eventTime)) {
                LoadEventTracker tracker = player.timelineTracker;
                tracker.reportFailure(loadEventInfo, mediaLoadData);
                return;
            }
        } catch (Throwable throwable) {
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "loadCanceled: " + throwable.getClass().getSimpleName();
                    o3.e_2.e("message", msg);
                    player.reportError(new NativeError("other", null, "open", u3.g_2.U(48, "app." + "callback"), u3.g_2.U(200, msg)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void m(m0.a_2 eventTime, d0.p format) {
        try {
            o3.e_2.e("format", format);
            int height = format.v;
            StreamPlayer player = this.player;
            try {
                if (player.active && height > 0) {
                    int oldHeight = player.sourceIndex;
                    player.sourceIndex = height;
                    // The first positive height is only recorded. levelswitch fires only when a
                    // previous positive height differs and pendingSegment is null. A height of 0
                    // or below changes nothing.
                    if (oldHeight > 0 && oldHeight != height && player.pendingSegment == null) {
                        JSONObject payload = new JSONObject().put("height", height);
                        o3.e_2.d("put(...)", payload);
                        player.emitEvent("levelswitch", payload);
                        return;
                    }
                }
            } catch (Throwable throwable) {
                if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                    throw throwable;
                }
                if (player.active && !player.errored) {
                    try {
                        String msg = "videoFormat: " + throwable.getClass().getSimpleName();
                        o3.e_2.e("message", msg);
                        player.reportError(new NativeError("other", null, "open", u3.g_2.U(48, "app." + "callback"), u3.g_2.U(200, msg)));
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable undeclared) {
            // Checked exceptions escape as they are, without wrapping.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void n(m0.a_2 eventTime, boolean z) {}

    @Override
    public void o(m0.a_2 eventTime, x0.n_2 loadEventInfo, x0.s_2 mediaLoadData) {
        long thumb = mediaLoadData.g;
        StreamPlayer player = this.player;
        try {
            if (player.active && this.isCurrentPeriod(eventTime)) {
                // Only type-1 loads with both times set count. Either time equal to
                // -9223372036854775807 skips this step. For example, g = 12000 and f = 8000 stores
                // 4000.
                if (mediaLoadData.a == 1 && thumb != -9223372036854775807L) {
                    long start = mediaLoadData.f;
                    if (start != -9223372036854775807L) {
                        player.urlCache.segmentDurationMs.set(thumb - start);
                        LoadRequest load = player.currentSource;
                        if (load != null && load.live) {
                            int trackType = mediaLoadData.b;
                            // Track types 1 and 3 never reach trackSegment.
                            if (trackType != 1 && trackType != 3) {
                                StreamPlayer.trackSegment(player, thumb);
                            }
                        }
                    }
                }
                // Completion is reported for every current-period load, including those that
                // skipped the duration step above.
                player.timelineTracker.reportCompletion(loadEventInfo, mediaLoadData);
                return;
            }
        } catch (Throwable throwable) {
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "loadCompleted: " + throwable.getClass().getSimpleName();
                    o3.e_2.e("message", msg);
                    player.reportError(new NativeError("other", null, "open", u3.g_2.U(48, "app." + "callback"), u3.g_2.U(200, msg)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void p(m0.a_2 eventTime, int i) {}

    @Override
    public void q(int i, d0.m0_2 oldPosition, d0.m0_2 newPosition, m0.a_2 eventTime) {}

    @Override
    public void r(m0.a_2 eventTime, x0.n_2 loadEventInfo, x0.s_2 mediaLoadData, int i) {
        StreamPlayer player = this.player;
        try {
            if (player.active && this.isCurrentPeriod(eventTime)) {
                player.timelineTracker.reportStart(loadEventInfo, mediaLoadData);
                return;
            }
        } catch (Throwable throwable) {
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "loadStarted: " + throwable.getClass().getSimpleName();
                    o3.e_2.e("message", msg);
                    player.reportError(new NativeError("other", null, "open", u3.g_2.U(48, "app." + "callback"), u3.g_2.U(200, msg)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void s(m0.a_2 eventTime, x0.n_2 loadEventInfo, x0.s_2 mediaLoadData, IOException error, boolean z) {
        o3.e_2.e("error", error);
        StreamPlayer player = this.player;
        try {
            if (player.active && this.isCurrentPeriod(eventTime)) {
                // streamType is updated before the tracker sees the error.
                player.streamType = StreamPlayer.streamTypeFor(player, mediaLoadData.a);
                LoadEventTracker tracker = player.timelineTracker;
                // Primeiro código de resposta HTTP na cadeia de causas.
                Throwable cause = error;
                // The first i0.n_2 found walking the causes supplies the code. If there is none,
                // the result is null.
                Integer responseCode;
                while (true) {
                    if (cause == null) {
                        responseCode = null;
                        break;
                    }
                    if (cause instanceof i0.n_2) {
                        responseCode = ((i0.n_2) cause).k;
                        break;
                    }
                    cause = cause.getCause();
                }
                // Timeout de socket ou erro de fonte de dados com código 2002 em qualquer nível.
                Throwable timeoutCause = error;
                boolean timedOut;
                while (true) {
                    if (timeoutCause == null) {
                        timedOut = false;
                        break;
                    }
                    if (timeoutCause instanceof SocketTimeoutException
                            || timeoutCause instanceof i0.l_2 && ((i0.l_2) timeoutCause).h == 2002) {
                        timedOut = true;
                        break;
                    }
                    timeoutCause = timeoutCause.getCause();
                }
                tracker.reportLoadError(loadEventInfo, mediaLoadData, error, responseCode, timedOut, z);
                return;
            }
        } catch (Throwable throwable) {
            if (throwable instanceof VirtualMachineError && !(throwable instanceof OutOfMemoryError)) {
                throw throwable;
            }
            if (player.active && !player.errored) {
                try {
                    String msg = "loadError: " + throwable.getClass().getSimpleName();
                    o3.e_2.e("message", msg);
                    player.reportError(new NativeError("other", null, "open", u3.g_2.U(48, "app." + "callback"), u3.g_2.U(200, msg)));
                } catch (Throwable ignored) {}
            }
        }
    }

    @Override
    public void t(m0.a_2 eventTime, long j, long j2) {}

    @Override
    public void u(m0.a_2 eventTime, Object obj) {}

    /* Relança exceções verificadas sem declará-las. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
