package app.playback;

import android.os.Handler;
import android.os.SystemClock;

import app.dns.TaskDispatcher;
import app.stream.DispatchCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Tracks media load requests and playlist discontinuity events. */
public final class LoadEventTracker implements i0.p {
    /**
     * When this many timing entries are pending, the whole map is cleared before the next one is
     * added.
     */
    private static final int TIMED_VALUE_CAPACITY = 64;
    /**
     * Tolerance in microseconds for matching a load position to a segment start: 50 ms either
     * side.
     */
    private static final long FRAGMENT_LOOKBACK_LIMIT_US = 50_000L;
    /**
     * Equal to Long.MIN_VALUE + 1; load times holding this value are treated as unset.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    public final Handler handler;
    public final PlayerValueSupplier playlistSource;
    public final PlayerValueSupplier positionSource;
    public final DispatchCallback eventSink;
    /**
     * URL to TimedValue. Entries are added by d when a network transfer opens, and read by c and
     * reportCompletion.
     */
    public final ConcurrentHashMap loads;
    /**
     * URL to FragmentRecord. Entries last from reportStart until the load completes or fails.
     */
    public final HashMap playlistLoads;
    public volatile boolean tracking;
    /**
     * Supplies sequence numbers for loads that match no playlist segment; it is incremented on
     * each use.
     */
    public long fallbackIndex;
    /**
     * Discontinuity sequence of the previous matched load; null until one is seen.
     */
    public Long lastMarker;
    public Long lastDiscontinuity;

    public LoadEventTracker(
            Handler handler,
            PlayerValueSupplier playlistSource,
            PlayerValueSupplier positionSource,
            DispatchCallback eventSink) {
        this.handler = handler;
        this.playlistSource = playlistSource;
        this.positionSource = positionSource;
        this.eventSink = eventSink;
        this.loads = new ConcurrentHashMap();
        this.playlistLoads = new HashMap();
    }

    /**
     * Emits a "load" start event for media requests while tracking. The fragment is numbered from
     * the playlist when a segment matches, and from fallbackIndex otherwise.
     */
    public void reportStart(x0.n_2 loadInfo, x0.s_2 mediaLoadData) {
        try {
            if (!tracking) return;
            if (!isMediaRequest(mediaLoadData)) return;

            FragmentRecord fragment = null;
            Object source = playlistSource.b();
            s0.k_2 manifest = source instanceof r0.k_2
                    ? ((r0.k_2) source).a
                    : null;
            if (manifest != null) {
                w2.g0_2 segments = manifest.r;
                if (mediaLoadData.f != TIME_UNSET) {
                    // Load time f is in milliseconds and the offset is in microseconds. For
                    // example, f = 12_000 with an offset of 10_000_000 gives 2_000_000 µs.
                    long positionUs = mediaLoadData.f * 1000
                            - ((Number) positionSource.b()).longValue();
                    // Find the playlist segment that starts at this load's position.
                    int index = -1;
                    int position = 0;
                    for (Object item : segments) {
                        s0.i_2 segment = (s0.i_2) item;
                        // The first segment within the tolerance wins; later near matches are
                        // ignored.
                        if (Math.abs(segment.l - positionUs) < FRAGMENT_LOOKBACK_LIMIT_US) {
                            index = position;
                            break;
                        }
                        position++;
                    }
                    if (index >= 0) {
                        s0.j_2 segment = (s0.i_2) segments.get(index);
                        fragment = new FragmentRecord(
                                manifest.k + index,
                                !manifest.o && index == e3.k_2.a0(segments),
                                segment.j / 1_000_000.0,
                                (long) manifest.j + segment.k);
                    }
                }
            }

            // An unmatched load takes its duration from g - f in milliseconds, so 4_000 to 10_000
            // gives 6.0 s; it is 0.0 when either time is unset. No discontinuity sequence is set.
            if (fragment == null) {
                boolean validTimes = mediaLoadData.f != TIME_UNSET
                        && mediaLoadData.g != TIME_UNSET;
                fragment = new FragmentRecord(
                        fallbackIndex++,
                        false,
                        validTimes ? (mediaLoadData.g - mediaLoadData.f) / 1000.0 : 0.0,
                        null);
            }

            // A second start for the same URL replaces the earlier record.
            playlistLoads.put(loadInfo.b.a.toString(), fragment);
            Long marker = fragment.discontinuitySequence;
            if (marker != null) {
                // The first marker is only recorded; an event follows only when a later marker
                // differs.
                if (lastMarker != null
                        && marker.longValue() != lastMarker.longValue()) {
                    eventSink.apply(
                            "discontinuity",
                            new JSONObject().put("kind", "load"));
                }
                lastMarker = fragment.discontinuitySequence;
            }

            eventSink.apply(
                    "load",
                    new JSONObject()
                            .put("k", "start")
                            .put("sn", fragment.sequenceNumber)
                            .put("last", fragment.last)
                            .put("dur", fragment.durationSeconds));
        } catch (JSONException e) {
            // Rethrows the checked JSONException without wrapping it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Both maps drop the URL before the tracking check, so entries never outlive their load, even
     * if tracking was switched off in the meantime.
     */
    public void reportCompletion(x0.n_2 loadInfo, x0.s_2 mediaLoadData) {
        try {
            if (!isMediaRequest(mediaLoadData)) return;

            String url = loadInfo.b.a.toString();
            FragmentRecord fragment = (FragmentRecord) playlistLoads.remove(url);
            TimedValue timed = (TimedValue) loads.remove(url);
            if (!tracking || fragment == null) return;

            // Time to first byte runs from d to c; for example, 1_000 to 1_180 gives 180. Without
            // a first-byte time it falls back to the whole load time d.
            long ttfb = timed != null && timed.lastTime > 0
                    ? timed.lastTime - timed.baseTime
                    : loadInfo.d;
            eventSink.apply(
                    "load",
                    new JSONObject()
                            .put("k", "end")
                            .put("sn", fragment.sequenceNumber)
                            .put("last", fragment.last)
                            .put("dur", fragment.durationSeconds)
                            .put("ttfb", ttfb)
                            .put("ms", loadInfo.d)
                            .put("bytes", loadInfo.e));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public void reportFailure(x0.n_2 loadInfo, x0.s_2 mediaLoadData) {
        try {
            if (!isMediaRequest(mediaLoadData)) return;
            String url = loadInfo.b.a.toString();
            FragmentRecord fragment = (FragmentRecord) playlistLoads.remove(url);
            loads.remove(url);
            if (!tracking || fragment == null) return;

            eventSink.apply(
                    "load",
                    new JSONObject()
                            .put("k", "fail")
                            .put("sn", fragment.sequenceNumber));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Data type 4 is reported as a playlist error; otherwise only media requests are reported. A
     * response code takes precedence over a timeout in the error name.
     */
    public void reportLoadError(
            x0.n_2 loadInfo,
            x0.s_2 mediaLoadData,
            IOException error,
            Integer responseCode,
            boolean timeout,
            boolean reportFailure) {
        try {
            boolean playlist = mediaLoadData.a == 4;
            if (tracking && (playlist || isMediaRequest(mediaLoadData))) {
                JSONObject payload = new JSONObject()
                        .put("kind", playlist ? "playlist" : "frag")
                        .put("http",
                                responseCode != null ? responseCode.intValue() : 0)
                        .put("timeout", timeout)
                        .put("err", responseCode != null
                                ? "net.bad_http_status"
                                : timeout ? "net.network_connection_timeout" : "net.network_connection_failed");
                if (!playlist) {
                    FragmentRecord fragment =
                            (FragmentRecord) playlistLoads.get(loadInfo.b.a.toString());
                    if (fragment != null) {
                        payload.put("sn", fragment.sequenceNumber);
                    }
                }
                eventSink.apply("loaderror", payload);
            }
            // Must run after the error event, because reportFailure removes the record that
            // supplies "sn".
            if (reportFailure) reportFailure(loadInfo, mediaLoadData);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void a(
            i0.a_2 source,
            i0.f_2 dataSpec,
            boolean isNetwork) {
    }

    @Override
    public void b(
            i0.a_2 source,
            i0.f_2 dataSpec,
            boolean isNetwork) {
    }

    /**
     * Called for every chunk. A lastTime of 0 means no first byte yet, so only the first chunk of
     * a tracked URL records a time and posts.
     */
    @Override
    public void c(
            i0.a_2 source,
            i0.f_2 dataSpec,
            boolean isNetwork,
            int bytes) {
        String url = dataSpec.a.toString();
        TimedValue timed = (TimedValue) loads.get(url);
        // Record the time of the first bytes of a tracked request once.
        if (timed != null && timed.lastTime == 0) {
            timed.lastTime = SystemClock.elapsedRealtime();
            handler.post(new TaskDispatcher(this, url, 9));
        }
    }

    @Override
    public void d(
            i0.a_2 source,
            i0.f_2 dataSpec,
            boolean isNetwork) {
        // Only network transfers are timed, keyed by URL; reopening a URL restarts its timer.
        if (tracking && isNetwork) {
            // Dropping every pending entry keeps the map bounded. Loads cleared this way report
            // their total time as ttfb.
            if (loads.size() >= TIMED_VALUE_CAPACITY) loads.clear();
            loads.put(
                    dataSpec.a.toString(),
                    new TimedValue(SystemClock.elapsedRealtime()));
        }
    }

    /**
     * True for data types 1 and 7 unless the track type is 1 or 3. describeLoad and trackTypeName
     * label these "media", "media_progressive_live", "audio" and "text".
     */
    public static boolean isMediaRequest(x0.s_2 mediaLoadData) {
        int type = mediaLoadData.a;
        if (type != 1
                && type != 7) {
            return false;
        }
        return mediaLoadData.b != 1
                && mediaLoadData.b != 3;
    }

    /**
     * Throws any Throwable, checked or not, unwrapped, through an unchecked cast. It never
     * returns; the return type only lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
